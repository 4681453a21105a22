/*
 * Shows one contact in the driver layout with a configurable right-hand button, and turns taps on
 * the phone and map rows into a phone call or a point-map screen. Constructors run init, which
 * inflates the layout into this view, looks up the child views and registers this view as click
 * listener on both rows. setContact stores the contact, sets the button's text, enabled state and
 * listener, and calls refreshView, which fills in name, phone and address. onClick reads the same
 * mContact, so taps before setContact only give a toast.
 */
package com.alsalio.android.user.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.map.PointMapActivity;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

public class DriverContactItemView extends LinearLayout implements View.OnClickListener {

    private ContactDetailEntity mContact;
    private TextView tvContactCompany;
    private TextView tvContactAddressName;
    private TextView tvContactAddress;
    private TextView tvContactName;
    private TextView tvRight;
    /**
     * The phone and map rows. onClick tells them apart by the ids looked up in setupView.
     */
    private View layoutMap, layoutPhont;
    private LayoutInflater inflater;

    public DriverContactItemView(Context context) {
        super(context);
        init(context);
    }

    public DriverContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DriverContactItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DriverContactItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_contact_item_driver, this);
        setupView();
        addListener();
    }

    private void addListener() {
        layoutMap.setOnClickListener(this);
        layoutPhont.setOnClickListener(this);
    }

    private void setupView() {
        layoutPhont = findViewById(R.id.widget_contact_item_phone_layout);
        layoutMap = findViewById(R.id.widget_contact_item_map_layout);
        tvContactAddress = (TextView) findViewById(R.id.widget_contact_item_contact_address_tv);
        tvContactName = (TextView) findViewById(R.id.widget_contact_item_contact_tv);
        tvContactCompany = (TextView) findViewById(R.id.widget_contact_item_contact_company_tv);
        // The company text view starts hidden and is reused by refreshView to show the phone
        // number.
        tvContactCompany.setVisibility(View.GONE);
        tvContactAddressName = (TextView) findViewById(R.id.widget_contact_item_contact_address_name_tv);
        tvRight = (TextView) findViewById(R.id.widget_contact_item_contact_right_tv);

    }

    @Override

    public void onClick(View v) {
        // mContact is null until setContact runs, so both rows fall back to a toast here.
        if (mContact == null) {
            Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_LONG).show();
            return;
        }

        int id = v.getId();
        if (id == R.id.widget_contact_item_phone_layout) {
                if (!ValidateUtil.validateEmpty(mContact.getPhoneNumber())) {
                    PackageManager pm = getContext().getPackageManager();
                    // Call permission for this package is checked through PackageManager. Only
                    // when it is granted is an ACTION_CALL intent with a tel: URI started, e.g.
                    // tel:123 for the number 123.
                    boolean permission = (PackageManager.PERMISSION_GRANTED ==
                            pm.checkPermission("android.permission.CALL_PHONE", getContext().getPackageName()));
                    if (permission) {
                        if (!ValidateUtil.validateEmpty(mContact.getPhoneNumber())) {
                            getContext().startActivity(new Intent("android.intent.action.CALL",
                                    Uri.parse("tel:" + mContact.getPhoneNumber())));
                        } else {
                            Toast.makeText(getContext(), "电话号码不能为null", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "<示例>app 拨打电话的权限被您禁用了 请打开该权限后重试", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getContext(), "无联系电话，不能呼叫", Toast.LENGTH_LONG).show();
                }
        } else if (id == R.id.widget_contact_item_map_layout) {
                // Both coordinates must be non-null to open the map.
                if (mContact.getLat() != null && mContact.getLng() != null) {
                    // The coordinates are copied into a KDLocationEntity, which is passed to
                    // PointMapActivity.startPointMapActivity.
                    KDLocationEntity kdLatLng = new KDLocationEntity();
                    kdLatLng.lat = mContact.getLat();
                    kdLatLng.lng = mContact.getLng();
                    PointMapActivity.startPointMapActivity(getContext(), kdLatLng);
                } else {
                    Toast.makeText(getContext(), "暂无位置信息", Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * Unlike ContactItemView, this leaves the map and phone rows enabled. The right button's
     * listener is set after refreshView, and a null listener replaces any previous one with none.
     * A null contact leaves the old text in place.
     */
    public void setContact(ContactDetailEntity contact, String rightText, boolean rightBtnEnable, View.OnClickListener rightClickListener) {
        mContact = contact;
        tvRight.setText(rightText);
        tvRight.setEnabled(rightBtnEnable);
        refreshView();
        tvRight.setOnClickListener(rightClickListener);
    }

    private void refreshView() {
        if (mContact != null) {
            // An empty name keeps the text already shown.
            if (!ValidateUtil.validateEmpty(mContact.getName())) {
                tvContactName.setText(mContact.getName());
            }
            // Once shown, this view is hidden again when a later contact has no phone.
            if (!ValidateUtil.validateEmpty(mContact.getPhoneNumber())) {
                tvContactCompany.setText(mContact.getPhoneNumber());
                tvContactCompany.setVisibility(View.VISIBLE);
            } else {
                tvContactCompany.setVisibility(View.GONE);
            }
            // The address JSON is unpacked into an AddressEntity. A null result leads to the
            // placeholder branch.
            AddressEntity addr = JSONPack.unpack(mContact.getAddress(), AddressEntity.class);
            if (addr != null) {
                String city = "";
                // cityName wins over city. Each 市 character is dropped and the rest is bracketed,
                // so X市 becomes [X] ahead of the address.
                if (addr.getCityName() != null && addr.getCityName().length() > 0) {
                    city = "[" + addr.getCityName().replace("市", "") + "]";
                } else if (addr.getCity() != null && addr.getCity().length() > 0) {
                    city = "[" + addr.getCity().replace("市", "") + "]";
                }
                if (!ValidateUtil.validateEmpty(addr.getAddress())) {
                    tvContactAddressName.setText((addr.getName() == null ? "" : addr.getName()));
                    tvContactAddress.setText(city + addr.getAddress());
                    // The address row is made visible again here because the branch below hides
                    // it, which matters when the view is reused for another contact.
                    tvContactAddress.setVisibility(View.VISIBLE);
                } else {
                    // With no street address, the city prefix goes on the name row, followed by
                    // the name or a placeholder.
                    tvContactAddressName.setText(city + (addr.getName() == null ? "暂无地址信息" : addr.getName()));
                    tvContactAddress.setVisibility(View.GONE);
                }
            } else {
                // Without a parsed address, both rows get placeholder text, and the address row
                // keeps its current visibility.
                tvContactAddressName.setText("无");
                tvContactAddress.setText("暂无地址信息!");
            }
        }
    }
}
