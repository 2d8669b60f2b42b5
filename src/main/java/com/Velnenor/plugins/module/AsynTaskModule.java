/*
 * Runs queued tasks in a worker loop and hands finished ones back through a second queue.
 * addTask2Arr enqueues a task; run polls it, calls handle and moves it to the finished queue.
 * update takes one finished task per call and runs its callBack on whatever thread calls update.
 * Each queue is guarded by locking on that queue itself.
 */
package com.Velnenor.plugins.module;

import java.util.ArrayDeque;

/**
 * 
 * 异步任务 线程T1和线程T2 的处理
 */
public class AsynTaskModule extends BaseModule
{	
	/**
	 * 待处理任务列表 处理完成后移至下一个列表里
	 */
	private final ArrayDeque<AsynTask> _mTaskArr = new ArrayDeque<AsynTask>();
	private final ArrayDeque<AsynTask> _mTaskedArr = new ArrayDeque<AsynTask>();
	
	AsynTaskModule(){}
	
	@Override
	public void run() {
		// The loop never exits; a task that throws has its message printed, never reaches the
		// finished queue, and the loop goes on to the next task.
		while(true){
			try{
				AsynTask task = this.getTaskData();
				if(task == null){
					//数据为空 等待线程让出
					this.threadWait(200L);
				}else{
					task.handle();
					//加工后添加进已经处理的列表
					this.addTasked2Arr(task);
				}
			}catch(Throwable e){
				if(e != null)
					System.out.println(e.getMessage());
			}
		}
	}
	
	/**
	 * 添加任务
	 */
	void addTask2Arr(AsynTask task){
		synchronized (_mTaskArr) {
			_mTaskArr.offer(task);
		}
	}
	
	private AsynTask getTaskData(){
		AsynTask task = null;
		synchronized (_mTaskArr) {
			if(_mTaskArr.size() > 0)
				task = _mTaskArr.poll();
		}
		return task;
	}
	
	private void addTasked2Arr(AsynTask task){
		synchronized (_mTaskedArr) {
			_mTaskedArr.offer(task);
		}
	}
	
	private AsynTask getTaskedData(){
		AsynTask task = null;
		synchronized (_mTaskedArr) {
			if(_mTaskedArr.size() > 0)
				task = _mTaskedArr.poll();
		}
		return task;
	}
	
	/**
	 * 线程更新回调
	 */
	void update(){
		// One callback per call: three finished tasks need three update calls.
		AsynTask task = this.getTaskedData();
		if(task != null){
			task.callBack();
		}
	}

}
