package com.alsalio.driver.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.settting.CarTypeModule;
import com.alsalio.normandie.biz.settting.hessian.response.DriverInfoResponse;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.service.appconfig.bean.car.CarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Driver profile form: name, car number and car type. The values are sent with
 * SettingModule.setDriverInfo; on success the screen closes with RESULT_OK so the caller reloads.
 */
public class DriverInfoActivity extends BaseActivity {

    private EditText nameEt;
    private EditText carNumberEt;
    private Spinner carModeSp;
    private Button submitBtn;

    private List<CarInfo> mCarList = new ArrayList<CarInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("完善资料");
        setContentView(createContentView());
        updateData();
        loadCarTypes();
    }

    private View createContentView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView nameLabel = new TextView(this);
        nameLabel.setText("姓名");
        layout.addView(nameLabel);
        nameEt = new EditText(this);
        nameEt.setSingleLine(true);
        layout.addView(nameEt);

        TextView carNumberLabel = new TextView(this);
        carNumberLabel.setText("车牌号");
        layout.addView(carNumberLabel);
        carNumberEt = new EditText(this);
        carNumberEt.setSingleLine(true);
        layout.addView(carNumberEt);

        TextView carModeLabel = new TextView(this);
        carModeLabel.setText("车型");
        layout.addView(carModeLabel);
        carModeSp = new Spinner(this);
        layout.addView(carModeSp);

        submitBtn = new Button(this);
        submitBtn.setText("提交");
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        layout.addView(submitBtn);
        return layout;
    }

    private void updateData() {
        DriverEntity driver = BizLayer.getInstance().getUserModule().getCurrDriver();
        if (driver != null) {
            if (driver.getDriverName() != null) {
                nameEt.setText(driver.getDriverName());
            }
            if (driver.getCarNumber() != null) {
                carNumberEt.setText(driver.getCarNumber());
            }
        }
    }

    private void loadCarTypes() {
        BizLayer.getInstance().getCarTypeModule().getCarListAllRequest(this, new CarTypeModule.GetCarTypeComplete() {
            @Override
            public void onSuccess(final List<CarInfo> carlist) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCarTypes(carlist);
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                showTips(TextUtils.isEmpty(msg) ? "获取车型失败" : msg);
            }
        });
    }

    private void showCarTypes(List<CarInfo> carlist) {
        mCarList.clear();
        if (carlist != null) {
            mCarList.addAll(carlist);
        }
        List<String> names = new ArrayList<String>();
        int selected = 0;
        DriverEntity driver = BizLayer.getInstance().getUserModule().getCurrDriver();
        for (int i = 0; i < mCarList.size(); i++) {
            names.add(mCarList.get(i).getCarName());
            if (driver != null && driver.getCarMode() == mCarList.get(i).getCarMode()) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carModeSp.setAdapter(adapter);
        carModeSp.setSelection(selected);
    }

    private void submit() {
        String name = nameEt.getText().toString().trim();
        String carNumber = carNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showTips("姓名不能为空！");
            return;
        }
        if (TextUtils.isEmpty(carNumber)) {
            showTips("车牌号不能为空！");
            return;
        }
        int position = carModeSp.getSelectedItemPosition();
        if (position < 0 || position >= mCarList.size()) {
            showTips("请选择车型");
            return;
        }

        DriverEntity current = BizLayer.getInstance().getUserModule().getCurrDriver();
        DriverEntity driver = new DriverEntity();
        if (current != null) {
            driver.setCarDetailMode(current.getCarDetailMode());
            driver.setMaxVolume(current.getMaxVolume());
            driver.setMaxWeight(current.getMaxWeight());
            driver.setPassType(current.getPassType());
            driver.setTrailerNo(current.getTrailerNo());
            driver.setDistanceType(current.getDistanceType());
            driver.setCityCode(current.getCityCode());
        }
        if (driver.getCityCode() == 0) {
            String cityCode = BizLayer.getInstance().getSettingModule().getCurrentCityCode();
            if (!TextUtils.isEmpty(cityCode)) {
                try {
                    driver.setCityCode(Integer.parseInt(cityCode));
                } catch (NumberFormatException e) {
                    showTips("城市编码错误");
                    return;
                }
            }
        }
        driver.setDriverName(name);
        driver.setCarNumber(carNumber);
        driver.setCarMode(mCarList.get(position).getCarMode());

        submitBtn.setEnabled(false);
        showProgressDialog("正在提交资料...", 30 * 1000L);
        BizLayer.getInstance().getSettingModule().setDriverInfo(driver, new DriverInfoResponse() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        showTips("资料已提交");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFailed(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        submitBtn.setEnabled(true);
                        showTips(TextUtils.isEmpty(message) ? "提交失败" : message);
                    }
                });
            }
        });
    }
}
