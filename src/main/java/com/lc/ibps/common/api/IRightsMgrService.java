package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/** The writes of /rights: none so far (every RightsProvider method is a read). */
@RequestMapping("/rights")
@ResponseBody
public interface IRightsMgrService {
}
