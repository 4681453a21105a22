/*
 * Process-wide registry that owns one instance of each business module and fans lifecycle events
 * out to them. The eagerly created singleton builds the modules in its constructor and records
 * them in moduleList. becomeActive, becomeLogin and becomeLoginOut walk that list in insertion
 * order and call the matching hook on each entry, while callers reach single modules through the
 * getters. The location module is not built here: it stays null until setLocationMudule supplies
 * one, which also appends it to the list so later broadcasts include it.
 */
package com.alsalio.normandie.biz;

import com.alsalio.normandie.biz.carrental.CarRentalModule;
import com.alsalio.normandie.biz.drivergroup.DriverGroupModule;
import com.alsalio.normandie.biz.evaluate.EvaluateModule;
import com.alsalio.normandie.biz.location.LocationModule;
import com.alsalio.normandie.biz.log.LogModule;
import com.alsalio.normandie.biz.map.MapModule;
import com.alsalio.normandie.biz.message.MessageModule;
import com.alsalio.normandie.biz.message.NoticeModule;
import com.alsalio.normandie.biz.order.OrderModule;
import com.alsalio.normandie.biz.pay.PayModule;
import com.alsalio.normandie.biz.settting.CarTypeModule;
import com.alsalio.normandie.biz.settting.SettingModule;
import com.alsalio.normandie.biz.settting.VersionModule;
import com.alsalio.normandie.biz.user.UserModule;
import com.alsalio.normandie.biz.voice.VoiceModule;

import java.util.ArrayList;
import java.util.List;

public class BizLayer {

	private static final String tag = BizLayer.class.getSimpleName();

	/**
	 * Created during class initialization, so every module constructor runs the first time
	 * BizLayer is referenced, before getInstance can return.
	 */
	private static final BizLayer singleton = new BizLayer();

	private List<BaseModule> moduleList = new ArrayList<BaseModule>();

	private MessageModule mMeesMessageModule;

	private PayModule mPayModule;

	private OrderModule mOrderModule;

	private SettingModule mSettingModule;

	private UserModule mUserModule;

	private EvaluateModule mEvaluateModule;

	private VoiceModule mVoiceModule;

	private MapModule mMapModule;

	private NoticeModule mNoticeModule;

	private VersionModule mVersionModule;

	private LogModule mLogMudule;

	private DriverGroupModule mDriverGroupModule;

	/**
	 * Null until setLocationMudule is called, so getLocationMudule returns null before that.
	 */
	private LocationModule mLocationMudule;

	private CarTypeModule mCarTypeModule;

	private CarRentalModule mCarRentalModule;

	private TmsCarrierModule mTmsCarrierModule;
	/**
	 * 用户类型
	 **/
	private String userType;


	public static BizLayer getInstance() {
		return singleton;
	}

	private BizLayer() {
		mMeesMessageModule=new MessageModule();
		mPayModule=new PayModule();
		mOrderModule=new OrderModule();
		mSettingModule=new SettingModule();
		mUserModule=new UserModule();
		mEvaluateModule=new EvaluateModule();
		mVoiceModule=new VoiceModule();
		mMapModule=new MapModule();
		mNoticeModule=new NoticeModule();
		mVersionModule=new VersionModule();
		mLogMudule=new LogModule();
		mDriverGroupModule=new DriverGroupModule();
		mCarTypeModule=new CarTypeModule();
		mCarRentalModule=new CarRentalModule();
		mTmsCarrierModule=new TmsCarrierModule();
		// List order, not field order, decides broadcast order: the evaluate module is notified
		// first and the TMS carrier module last, until a location module is appended after it.
		moduleList.add(mEvaluateModule);
		moduleList.add(mMeesMessageModule);
		moduleList.add(mOrderModule);
		moduleList.add(mPayModule);
		moduleList.add(mSettingModule);
		moduleList.add(mUserModule);
		moduleList.add(mVoiceModule);
		moduleList.add(mMapModule);
		moduleList.add(mNoticeModule);
		moduleList.add(mVersionModule);
		moduleList.add(mLogMudule);
		moduleList.add(mDriverGroupModule);
		moduleList.add(mCarTypeModule);
		moduleList.add(mCarRentalModule);
		moduleList.add(mTmsCarrierModule);
	}

    public TmsCarrierModule getTmsCarrierModule(){
        return  mTmsCarrierModule;
    }

    public CarRentalModule getCarRentalModule(){
        return  mCarRentalModule;
    }
	public CarTypeModule getCarTypeModule() {
		return mCarTypeModule;
	}

	/**
	 * Replaces only the field; the instance already in moduleList keeps receiving lifecycle
	 * broadcasts and the new one receives none.
	 */
	public void setCarTypeModule(CarTypeModule mCarTypeModule) {
		this.mCarTypeModule = mCarTypeModule;
	}

	public void becomeActive() {

		// An exception thrown by one module's hook leaves the loop, so modules later in the list
		// are not notified.
		for (BaseModule module : moduleList) {
			module.becomeActive();
		}
	}

	public void becomeLogin() {

		for (BaseModule module : moduleList) {
			module.becomeLogin();
		}
	}
	public void becomeLoginOut(){
		for(BaseModule module :moduleList){
			module.becomLoginOut();
		}
	}

	public NoticeModule getNoticeModule() {
		return mNoticeModule;
	}

	public MessageModule getMessageModule() {
		return mMeesMessageModule;
	}

	public OrderModule getOrderModule() {
		return mOrderModule;
	}

	public PayModule getPayModule() {
		return mPayModule;
	}

	public SettingModule getSettingModule() {
		return mSettingModule;
	}

	public UserModule getUserModule() {
		return mUserModule;
	}

	public EvaluateModule getEvaluateModule() {
		return mEvaluateModule;
	}

	public VoiceModule getVoiceModule() {
		return mVoiceModule;
	}

	public MapModule getMapModule() {
		return mMapModule;
	}

	/**
	 * Returns the live list, so a caller that adds or removes entries changes which modules later
	 * broadcasts reach.
	 */
	public List<BaseModule> getModuleList(){
		return moduleList;
	}

	public VersionModule getVersionModule() {
		return  mVersionModule;
	}

	public LogModule getmLogMudule() {
		return mLogMudule;
	}

	public DriverGroupModule getDriverGroupModule(){
		return this.mDriverGroupModule;
	}

	public LocationModule getLocationMudule() {
		return mLocationMudule;
	}

	/**
	 * Each call appends with no duplicate check: setting the same module twice makes it receive
	 * every broadcast twice, and a replaced module stays in the list.
	 */
	public void setLocationMudule(LocationModule mLocationMudule) {
		this.mLocationMudule = mLocationMudule;
		if(moduleList !=null)
		moduleList.add(mLocationMudule);
	}
}
