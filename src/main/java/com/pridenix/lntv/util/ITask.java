package com.pridenix.lntv.util;

/**
 * 异步任务的三个回调：before 在后台线程执行，after 在 UI 线程接收结果，before 抛出异常时在 UI 线程调用 exception。
 */
public interface ITask<Params, Progress, Result> {

	Result before(Params... params) throws Exception;

	void after(Result result);

	void exception();
}
