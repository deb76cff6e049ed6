package com.lc.ibps.auth.repository;

import org.springframework.stereotype.Repository;

/**
 * Placeholder so that ResourcesProvider (which only holds this as an unused field) compiles on
 * its own; the real type comes with the API grants (issue 5) and replaces this file.
 */
@Repository
public class AuthAppApiRepository {
}
