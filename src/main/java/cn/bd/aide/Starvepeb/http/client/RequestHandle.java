/*
 * Wraps the Future of a request submitted by HttpExecutor.
 */
package cn.bd.aide.Starvepeb.http.client;

import java.util.concurrent.Future;

/**
 * 一次已提交的请求
 */
public final class RequestHandle {
	private final Future future;

	RequestHandle(Future future) {
		this.future = future;
	}
}
