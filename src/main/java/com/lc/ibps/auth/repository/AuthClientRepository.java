package com.lc.ibps.auth.repository;

import org.springframework.stereotype.Repository;

/**
 * The API clients; the providers only hold it.
 */
@Repository
public class AuthClientRepository {
}
