/*
 * Compound view for choosing a start address, an end address and up to five intermediate stations.
 * Taps do nothing until addListener supplies the picker activity class. Each tap then starts that
 * activity for result with QUEST_CODE_ADDRESS_INFO, passing addressType, a position and any
 * address or contact already held. The widget never reads the result itself; chosen values come
 * back only through setStartAddress, setEndAddress, setMiddleAddress and the contact setters,
 * which fill what the getters return.
 */
package com.alsalio.normandie.ui.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;
import com.alsalio.normandie.utils.ToastUtils;
import com.umbra.common.util.DensityUtil;

/**
 * 发货信息控件
 * 
 * 
 */
public class AddressInfoWidget extends LinearLayout {

    private TextView tvStart;
    private TextView tvnEnd;

    private ImageView ivAdd;
    private ImageView ivLocation;// 地图定位
    private LinearLayout layout_middle;

    /**
     * Kept so that reopening the picker starts from the current choice; only setStartAddress and
     * setEndAddress change these.
     */
    private AddressEntity mStartAddressEntity;
    private AddressEntity mEndAddressEntity;

    private ContactEntity mStartContact;
    private ContactEntity mEndContact;

    /**
     * Sent as addressType: NORMAL with position 0 for start and 1 for end, MIDDLE with the
     * station's child index in layout_middle.
     */
    public final static int TYPE_ADDRESS_NORMAL = 0;
    public final static int TYPE_ADDRESS_MIDDLE = 1;

    public static final int QUEST_CODE_ADDRESS_INFO = 0X301;// 选择地址请求

    /**
     * False until setAddEnable(true), so by default the plus icon shows a tip instead of adding
     * stations.
     */
    private boolean isAddEnable;

    /**
     * Optional; when null, deleting a station only removes its view.
     */
    private OnDeleteAddress onDeleteAddress;

    public AddressInfoWidget(Context context) {
        super(context);
        init();
    }

    public AddressInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AddressInfoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflating with this widget as root attaches the layout's views as its children, so the
     * lookups below must come after inflation.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.widget_address_info, this);

        tvStart = (TextView) this.findViewById(R.id.widget_address_info_start_tv);
        tvnEnd = (TextView) this.findViewById(R.id.widget_address_info_end_tv);
        ivAdd = (ImageView) this.findViewById(R.id.widget_address_info_add_iv);
        ivLocation = (ImageView) this.findViewById(R.id.widget_address_info_location_iv);
        layout_middle = (LinearLayout) this.findViewById(R.id.middle_station_layout);
    }

    /**
     * clz is the activity started by every address tap. Each handler casts the context to
     * BaseActivity, so the widget must be hosted in one or the tap throws ClassCastException.
     */
    public void addListener(final Class clz) {
        tvStart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), clz);
                intent.putExtra("addressType", TYPE_ADDRESS_NORMAL);
                intent.putExtra("position", 0);

                if (mStartAddressEntity != null) {
                    intent.putExtra("address", mStartAddressEntity);
                }

                if (mStartContact != null) {
                    intent.putExtra("contact", mStartContact);
                }

                ((BaseActivity) getContext()).startActivityForResult(intent, QUEST_CODE_ADDRESS_INFO);
            }
        });

        tvnEnd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), clz);
                intent.putExtra("addressType", TYPE_ADDRESS_NORMAL);
                intent.putExtra("position", 1);

                if (mEndAddressEntity != null) {
                    intent.putExtra("address", mEndAddressEntity);
                }

                if (mEndContact != null) {
                    intent.putExtra("contact", mEndContact);
                }

                ((BaseActivity) getContext()).startActivityForResult(intent, QUEST_CODE_ADDRESS_INFO);
            }
        });

        ivAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isAddEnable) {
                    // The container is shown when the first station is added and hidden again by
                    // the delete handler once it empties.
                    if (layout_middle.getChildCount() == 0) {
                        layout_middle.setVisibility(View.VISIBLE);
                    }

                    // Children are counted before adding: with 4 stations a fifth is added, and
                    // with 5 the tip is shown and nothing is added.
                    if (layout_middle.getChildCount() >= 5) {
                        ToastUtils.showTips("最多添加5个中转站");
                    } else {
                        final MiddleAddressInfoView middleAddressInfoView = new MiddleAddressInfoView(getContext());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                DensityUtil.dip2px(getContext(), 48));
                        middleAddressInfoView.setLayoutParams(lp);
                        layout_middle.addView(middleAddressInfoView);

                        // The child position when this view was added, e.g. 0 for the first
                        // station. The current position is sent with TYPE_ADDRESS_MIDDLE.
                        final int index = layout_middle.getChildCount() - 1;

                        middleAddressInfoView.setTvAdressOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getContext(), clz);
                                intent.putExtra("addressType", TYPE_ADDRESS_MIDDLE);
                                // The index is looked up at tap time. After station 0 is deleted,
                                // the former station 1 reports 0, which matches the index
                                // setMiddleAddress expects.
                                intent.putExtra("position", layout_middle.indexOfChild(middleAddressInfoView));

                                if (middleAddressInfoView.getContactEntity() != null) {
                                    intent.putExtra("contact", middleAddressInfoView.getContactEntity());
                                }

                                if (middleAddressInfoView.getAddressEntity() != null) {
                                    intent.putExtra("address", middleAddressInfoView.getAddressEntity());
                                }

                                ((BaseActivity) getContext()).startActivityForResult(intent, QUEST_CODE_ADDRESS_INFO);
                            }
                        });

                        middleAddressInfoView.setIvDeleteOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // Removing a station shifts every later station down one index.
                                layout_middle.removeView(middleAddressInfoView);

                                if (layout_middle.getChildCount() == 0) {
                                    layout_middle.setVisibility(View.GONE);
                                }

                                if (onDeleteAddress != null) {
                                    // The listener gets the removed station's stored values,
                                    // either of which is null if never set.
                                    onDeleteAddress.onDeleteAddress(middleAddressInfoView.getAddressEntity(),
                                            middleAddressInfoView.getContactEntity());
                                }
                            }
                        });
                    }
                } else {
                    ToastUtils.showTips("目前只支持一装一卸");
                }
            }
        });

        ivLocation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
            }

        });

    }

    public void setAddEnable(boolean isAddEnable) {
        this.isAddEnable = isAddEnable;
    }

    /**
     * Null clears both the text and the stored entity. A non-null address with a null or empty
     * name is stored but shows blank text.
     */
    public void setStartAddress(AddressEntity address) {
        if (address == null) {
            tvStart.setText("");
            mStartAddressEntity = null;
        } else {
            mStartAddressEntity = address;
            if (mStartAddressEntity.getName() != null && !"".equals(mStartAddressEntity.getName())) {
                tvStart.setText(mStartAddressEntity.getName());
            } else {
                tvStart.setText("");
            }
        }
    }

    /**
     * Same rules as setStartAddress, applied to the end label and entity.
     */
    public void setEndAddress(AddressEntity address) {
        if (address == null) {
            tvnEnd.setText("");
            mEndAddressEntity = null;
        } else {
            mEndAddressEntity = address;
            if (mEndAddressEntity.getName() != null && !"".equals(mEndAddressEntity.getName())) {
                tvnEnd.setText(mEndAddressEntity.getName());
            } else {
                tvnEnd.setText("");
            }
        }
    }

    /**
     * 
     * @param address
     * @param contactEntity
     * @param index
     *            0,1,2,3,4
     */
    public void setMiddleAddress(AddressEntity address, ContactEntity contactEntity, int index) {
        // index is the station's child position (0 to 4) and must name an existing station,
        // because getChildAt returns null otherwise. A null address skips the contact as well.
        if (address != null) {
            ((MiddleAddressInfoView) layout_middle.getChildAt(index)).setAddress(address);

            if (contactEntity != null) {
                ((MiddleAddressInfoView) layout_middle.getChildAt(index)).setContactEntity(contactEntity);
            }
        }
    }

    /**
     * Contacts are only stored, never displayed; they go into the next picker intent for that end.
     */
    public void setStartContact(ContactEntity contact) {
        this.mStartContact = contact;
    }

    public void setEndContact(ContactEntity contact) {
        this.mEndContact = contact;
    }

    public AddressEntity getStartAddressEntity() {
        return mStartAddressEntity;
    }

    public AddressEntity getEndAddressEntity() {
        return mEndAddressEntity;
    }

    public ContactEntity getStartContact() {
        return mStartContact;
    }

    public ContactEntity getEndContact() {
        return mEndContact;
    }

    /**
     * Exposes the station container so callers can count stations or read each
     * MiddleAddressInfoView.
     */
    public LinearLayout getLayout_middle() {
        return layout_middle;
    }

    public void setOnDeleteAddress(OnDeleteAddress onDeleteAddress) {
        this.onDeleteAddress = onDeleteAddress;
    }

    /**
     * Notified after a station view is removed, with that station's address and contact.
     */
    public interface OnDeleteAddress {
        void onDeleteAddress(AddressEntity addressEntity, ContactEntity contactEntity);
    }
}
