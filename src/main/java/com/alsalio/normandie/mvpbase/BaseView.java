package com.alsalio.normandie.mvpbase;

/**
 * Contract between a screen and its BasePresenter.
 */
public interface BaseView {

    /**
	 * 实例化presenter
	 * @param presenterClass presenter类的class
	 * @param baseView :当前视图的接口
	 */
    public void initializeMvp(Class<BasePresenter> presenterClass,BaseView baseView);

    /**
     * 返回当前视图的presenter
     * 
     * @return 当前视图的presenter
     */
	public BasePresenter getPresenter();

	/**
	 * 当前视图中销毁所有正在进行的任务，并置isRunning状态为false
	 */
	public void onViewDestroy();
	
	/**
	 * 主要用于取消任务回调
	 * @return :当前视图的isRunning.如果true,视图此时存活
	 */
	public boolean isRunning();

}
