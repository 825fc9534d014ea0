/*
 * Runs SDK background tasks on one single-thread executor, so HTTP and download tasks run one at a
 * time in the order they are added. deleteInstance shuts that pool down and drops the instance.
 * The next getInstance then builds a fresh instance with a new pool.
 */
package com.ixlarex.prot.libs.task;

import com.ixlarex.prot.libs.keep.BaseAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {

	public static TaskManager m_this;

	private boolean isStop = false;
	
	private ExecutorService m_adPool;

	public synchronized static TaskManager getInstance() {
		if (m_this == null) {
			m_this = new TaskManager();
			// init must run before any add call, because the add methods use m_adPool directly.
			m_this.init();
		}

		return m_this;
	}

	private TaskManager() {
	}
	
	public static void deleteInstance() {
		if (m_this != null) {
			m_this.stop();
			m_this = null;
		}
	}

	public void init() {
		m_adPool = Executors.newSingleThreadExecutor();
	}

	public void stop(){
		isStop=true;
		try{
			if(m_adPool!=null){
			m_adPool.shutdown();
			}
		}catch(Throwable r){
			
		}
	}
	
	public void addAdAsyncTask(ExecutorService exeServer,BaseAsyncTask task){
		task.executeOnExecutor(exeServer, new String[]{""});
	}
	
	public void addHttpTask(BaseTask task){
		addAdAsyncTask(m_adPool,task);
	}
	
	public void addDownTask(BaseTask task){
		addAdAsyncTask(m_adPool,task);
	}
}
