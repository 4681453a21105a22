/*
 * Shows one contact's name, phone and address in an inflated row, and turns taps on its phone and
 * map areas into a phone call or a map screen. setContact must be called before the row is useful:
 * it stores the contact, decides how the map area reacts, and then refreshView fills the text
 * views from that contact. The phone area always routes through onClick, which reads the stored
 * contact at tap time, while the map area's listener is chosen per contact in setContact.
 */
package com.alsalio.android.user.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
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

public class InterCityContactItemView extends LinearLayout implements View.OnClickListener {

    private TextView tvContactAddress;

    private TextView tvContactAddressName;

    private TextView tvContactName;

    private TextView tvPhone;
    private View layoutMap;
    private View layoutPhont;
    private View mapArrow;
    private LayoutInflater inflater;
    // 联系人对象
    private ContactDetailEntity mContact;

    public InterCityContactItemView(Context context) {
        super(context);
        init(context);
    }

    public InterCityContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InterCityContactItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public InterCityContactItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Each constructor ends here; the layout is inflated into this view itself, so the
     * findViewById calls in setupView only work after the inflate.
     */
    private void init(Context context) {
        inflater = (LayoutInflater.from(context));
        inflater.inflate(R.layout.widget_contact_item, this);
        setupView();
        addListener();
    }

    /**
     * Only the phone area is wired to onClick here; the map area gets its listener, if any, in
     * setContact.
     */
    private void addListener() {
        this.layoutPhont.setOnClickListener(this);
    }

    private void setupView() {
        this.layoutPhont = findViewById(R.id.widget_contact_item_phone_layout);
        this.layoutMap = findViewById(R.id.widget_contact_item_map_layout);
        this.tvContactAddress = (TextView) findViewById(R.id.widget_contact_item_contact_address_tv);
        this.tvContactAddressName = (TextView) findViewById(R.id.widget_contact_item_contact_address_name_tv);
        this.tvContactName = (TextView) findViewById(R.id.widget_contact_item_contact_tv);
        this.tvPhone = (TextView) findViewById(R.id.widget_contact_item_contact_phone_tv);
        this.mapArrow = findViewById(R.id.map_arrow);
    }

    @Override public void onClick(View v) {
        // Until setContact has stored a contact, any tap only shows a toast.
        if (mContact == null) {
            Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_LONG).show();
            return;
        }
        int id = v.getId();
        if (id == R.id.widget_contact_item_phone_layout) {
            if (ValidateUtil.validateEmpty(mContact.getPhoneNumber())) {
                Toast.makeText(getContext(), "电话号码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            
            PackageManager pm = getContext().getPackageManager();
            // Checks whether the CALL_PHONE permission is granted to this app's own package;
            // without it a toast is shown instead of dialling.
            boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.CALL_PHONE", getContext().getPackageName()));
            if (permission) {
                if (ValidateUtil.validateEmpty(mContact.getPhoneNumber())) {
                    Toast.makeText(getContext(), "电话号码不能为null", Toast.LENGTH_LONG).show();
                } else {
                    // ACTION_CALL places the call directly instead of opening the dialer, using
                    // the stored number as a tel: URI.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mContact.getPhoneNumber()));
                    getContext().startActivity(intent);
                }
            }else {
                Toast.makeText(getContext(),"<健安达>app 拨打电话的权限被您禁用了 请打开该权限后重试", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.widget_contact_item_map_layout) {
            // The toast is shown only when both coordinates are null; one null coordinate still
            // reaches the map screen.
            if (mContact.getLat() == null && mContact.getLng() == null) {
                Toast.makeText(getContext(), "无联系电话，不能呼叫", Toast.LENGTH_LONG).show();
                return;
            }
            KDLocationEntity addres = new KDLocationEntity();
            addres.lat = mContact.getLat();
            addres.lng = mContact.getLng();
            PointMapActivity.startPointMapActivity(getContext(), addres);
        }
    }

    /**
     * 设置联系人
     * @param contact 联系人
     */
    public void setContact(ContactDetailEntity contact,boolean isSpecialLine,View.OnClickListener longHoalviewClick) {
        // Each call first re-enables the map area and shows its arrow, so a row that was disabled
        // for an earlier contact does not keep that state.
        layoutMap.setEnabled(true);
        mapArrow.setVisibility(VISIBLE);
        if (isSpecialLine){
            // A contact id of -1 hands the map tap to the caller's listener instead of opening the
            // point map.
            if (contact.getId()==-1){
                layoutMap.setOnClickListener(longHoalviewClick);
            }else{
                // This listener reads mContact when tapped, not the contact passed here, so it
                // follows whatever contact was stored last.
                layoutMap.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mContact.getLat() == null && mContact.getLng() == null) {
                            Toast.makeText(getContext(), "无联系电话，不能呼叫", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Zero counts as missing here: with lat 31.2 and lng 0 the second toast is
                        // shown and no map opens; both null is caught by the check above.
                        if (mContact.getLat() == null || mContact.getLng() == null
                                || mContact.getLat() == 0 || mContact.getLng() == 0){
                            Toast.makeText(getContext(), "暂无定位信息", Toast.LENGTH_LONG).show();
                            return;
                        }

                        KDLocationEntity addres = new KDLocationEntity();
                        addres.lat = mContact.getLat();
                        addres.lng = mContact.getLng();
                        PointMapActivity.startPointMapActivity(getContext(), addres);
                    }
                });
            }
        }else {
            if (contact.getId()==-1){
                layoutMap.setOnClickListener(longHoalviewClick);
            }else {
                // Outside the special line, a real contact's map area is disabled and its arrow
                // hidden; a disabled view does not fire its click listener.
                layoutMap.setEnabled(false);
                mapArrow.setVisibility(INVISIBLE);
            }
        }


        // The contact is stored only after the listener setup, and refreshView reads it from the
        // field.
        this.mContact = contact;
        refreshView();
    }

    private void refreshView() {
        if (mContact != null) {
            // An empty name leaves whatever text the name view already held.
            if (!ValidateUtil.validateEmpty(mContact.getName())) {
                tvContactName.setText(mContact.getName());
            }

            if (!ValidateUtil.validateEmpty(mContact.getPhoneNumber())) {
                tvPhone.setText(mContact.getPhoneNumber());
                tvPhone.setVisibility(View.VISIBLE);
                layoutPhont.setVisibility(VISIBLE);
                layoutPhont.setEnabled(true);
            } else {
                tvPhone.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the phone area's space in the row, and
                // disabling it stops taps from reaching onClick.
                layoutPhont.setVisibility(INVISIBLE);
                layoutPhont.setEnabled(false);
            }

            // The address field holds JSON that is unpacked into an AddressEntity; a null result
            // hides the detail line.
            AddressEntity addressEntity = JSONPack.unpack(mContact.getAddress(), AddressEntity.class);
            if (addressEntity != null) {
                // With no street address, the name line carries a placeholder when the name is
                // null and the detail line is hidden; otherwise both lines are shown, with an
                // empty name for null.
                if (ValidateUtil.validateEmpty(addressEntity.getAddress())) {
                    tvContactAddressName
                            .setText(addressEntity.getName() == null ? "暂无地址信息" : addressEntity.getName());
                    tvContactAddress.setVisibility(View.GONE);
                } else {
                    tvContactAddressName.setText(addressEntity.getName() == null ? "" : addressEntity.getName());
                    tvContactAddress.setText(addressEntity.getAddress());
                    tvContactAddress.setVisibility(View.VISIBLE);
                }
            } else {
                tvContactAddress.setText("暂无地址信息!");
                tvContactAddress.setVisibility(View.GONE);
            }

        }
    }
}
