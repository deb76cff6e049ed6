/*
 * Hands each published model to a ring buffer and runs it on one daemon consumer thread, in
 * publish order, under the model's MDC map. start and stop tie the buffer's life to the bean's.
 */
package com.lc.ibps.base.disruptor.engine;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.stereotype.Component;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.util.DaemonThreadFactory;

/**
 * Runs published work later on one consumer thread, through an LMAX disruptor ring buffer.
 */
@Component
public class DisruptorEngine {

	private static final Logger LOGGER = LoggerFactory.getLogger(DisruptorEngine.class);

	/** A slot of the ring buffer. */
	private static class Event {
		private DisruptorModel<?> model;
	}

	private Disruptor<Event> disruptor;

	/** Whether work goes through the disruptor (setting app.disruptor.invoke, default false). */
	public static boolean isDisruptorInvoke() {
		return AppUtil.getProperty("app.disruptor.invoke", Boolean.class, false);
	}

	@PostConstruct
	public void start() {
		// Uses 1024 slots, a power of two as the ring buffer requires. When every slot is still
		// unconsumed, publishEvent waits for a free one.
		disruptor = new Disruptor<>(Event::new, 1024, DaemonThreadFactory.INSTANCE);
		disruptor.handleEventsWith((event, sequence, endOfBatch) -> {
			DisruptorModel<?> model = event.model;
			// Clears the slot so it holds no model once the work is taken.
			event.model = null;
			try {
				if (model.getContext() != null) {
					MDC.setContextMap(model.getContext());
				}
				model.execute();
			} catch (Exception e) {
				// Caught here so a failing model is only logged and the handler goes on to the
				// next event.
				LOGGER.warn("disruptor event failed: {}", e.getMessage(), e);
			} finally {
				// Ensures no MDC keys carry over to the next event.
				MDC.clear();
			}
		});
		disruptor.start();
	}

	@PreDestroy
	public void stop() {
		disruptor.shutdown();
	}

	public <T> void publishEvent(DisruptorModel<T> model) {
		disruptor.getRingBuffer().publishEvent((event, sequence, m) -> event.model = m, model);
	}
}
