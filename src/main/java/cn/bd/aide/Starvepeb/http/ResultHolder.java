/*
 * Holds the ResultStore object that ResultStore.getInstance returns, created when this class first
 * loads.
 */
package cn.bd.aide.Starvepeb.http;

final class ResultHolder {
	static ResultStore instance = new ResultStore();
}
