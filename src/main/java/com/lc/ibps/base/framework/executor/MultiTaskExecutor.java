package com.lc.ibps.base.framework.executor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

/**
 * Runs named tasks on a pool; start() hands them over and returns at once, and the pool is shut
 * down when the tasks have ended.
 */
public class MultiTaskExecutor {

	private static final Logger LOGGER = LoggerFactory.getLogger(MultiTaskExecutor.class);

	private final String name;
	private final ExecutorService executorService;
	/**
	 * Keeps insertion order. A task added under an existing name replaces the earlier one.
	 */
	private final Map<String, Callable<Void>> tasks = new LinkedHashMap<>();

	public MultiTaskExecutor(String name, ExecutorService executorService) {
		this.name = name;
		this.executorService = executorService;
	}

	public void addTask(String taskName, Callable<Void> task) {
		tasks.put(taskName, task);
	}

	/** Each task runs as the user who started it; the user is cleared from the pool thread after. */
	public void start() {
		// Read once on the calling thread and handed to every task.
		PartyUserPo user = (PartyUserPo) ContextUtil.getCurrentUser();
		tasks.forEach((taskName, task) -> executorService.submit(() -> {
			LOGGER.debug("{}: task {} starts", name, taskName);
			ContextUtil.setCurrentUser(user);
			try {
				return task.call();
			} finally {
				// Runs even when the task throws, so the next task on this thread does not run as
				// this user.
				ContextUtil.clear();
			}
		}));
		// The submitted tasks still finish, but the pool takes no more. A second start with tasks
		// therefore throws.
		executorService.shutdown();
	}
}
