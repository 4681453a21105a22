/*
 * Lists the contacts of one order: each row shows a name or an address-type label, a phone number
 * that can be tapped to call, the address text, an optional note, an icon and an action button.
 * The button's state depends on the order state and on the contact's verify state. loadData reads
 * the order from the "data" argument and then starts a thread that calls refreshContacts.
 * refreshContacts moves to the UI thread, hides the hint and notifies the adapter. The adapter
 * reads the contacts field and reports zero rows while that field is null. Verify buttons start
 * OrderVerifyActivity from the host, and phone taps place a call only when CALL_PHONE is granted.
 */
package com.alsalio.driver.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.android.user.base.PagerFragment;
import com.alsalio.android.user.entity.OrderEntity;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.OrderDetailActivity;
import com.alsalio.driver.activity.order.OrderVerifyActivity;
import com.alsalio.normandie.ui.round.RoundedImageView;
import com.alsalio.normandie.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alsalio.normandie.utils.Constant;

/**
 * 订单中的通讯录片断
 */
public class OrderContactsFragment extends PagerFragment {

    /**
     * Set from the "data" argument in loadData; getView reads its state to choose each button.
     */
    OrderEntity order;

    /**
     * Rows backing the adapter; null means an empty list.
     */
    List<OrderDetailActivity.ContactItem> contacts;

    /**
     * Indexed by ContactItem.type (0 start, 1 midway, 2 end, 3 driver); type must be 0–3 whenever
     * contact is null.
     */
    private final static String[] ADDRESS_TYPE_NAMES = {"发货地", "中途站", "终点站", "司机"};

    ContactsAdapter contactsAdapter;

    /**
     * Exactly one of these two is visible at a time, toggled by showHint.
     */
    private View hintView, listLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // callPhone reads the package manager from hostContext, so it is filled from the activity
        // when unset.
        if (hostContext == null) {
            hostContext = getActivity();
        }

        ListView listView = (ListView) view.findViewById(R.id.order_contacts_list);
        contactsAdapter = new ContactsAdapter();
        listView.setAdapter(contactsAdapter);

        hintView = view.findViewById(R.id.hint);
        listLayout = view.findViewById(R.id.list_view);
        // Starts with the hint visible and the list hidden until refreshContacts runs.
        showHint(true);
    }

    private void showHint(boolean v) {
        hintView.setVisibility(v ? View.VISIBLE : View.GONE);
        listLayout.setVisibility(v ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void loadData() {
        // With no arguments or no order, nothing is loaded and the hint stays visible.
        Bundle args = getBundleArgs();
        if (args != null) {
            order = (OrderEntity) args.getSerializable("data");
            if (order != null) {
                // The thread's only work is refreshContacts, which posts straight back to the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshContacts();
                    }
                }).start();
            }
        }
    }

    final void refreshContacts() {
        // View changes must happen on the main thread; getBaseActivity must still return the host
        // when this runs.
        getBaseActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showHint(false);
                contactsAdapter.notifyDataSetChanged();
            }
        });
    }

    class ContactsAdapter extends BaseAdapter {

        class ViewHolder {
            View rootView;

            RoundedImageView iconView;

            TextView nameView;

            TextView phoneView;

            View callLayout;

            TextView addressView;

            View bottomLine;

            View noteLayout;

            TextView noteView;

            Button operateButton;
        }

        /**
         * Holds at most one holder per view type (0 without a note, 1 with a note) and ignores
         * convertView, so rows of the same type get the same View, rebound on each call.
         */
        Map<Integer, ViewHolder> holders = new HashMap<Integer, ViewHolder>();

        @Override
        public int getCount() {
            return contacts == null ? 0 : contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts == null ? null : contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // contacts is non-null here because getCount is zero while it is null.
            final OrderDetailActivity.ContactItem contact = contacts.get(position);
            View contentView;

            // A row has a note only when a contact exists and its note is not empty.
            boolean hasNote = contact.contact != null && StringUtil.isNotEmpty(contact.contact.getNote());

            int viewType = hasNote ? 1 : 0;

            ViewHolder holder;
            if (!holders.containsKey(viewType)) {
                holder = new ViewHolder();
                // Inflated with no parent, so the layout root's own layout parameters are not
                // applied.
                contentView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.contacts_list_adapter, null);
                holder.rootView = contentView;
                holder.iconView = (RoundedImageView) contentView.findViewById(R.id.icon);
                holder.nameView = (TextView) contentView.findViewById(R.id.contacts_adapter_name);
                holder.phoneView = (TextView) contentView.findViewById(R.id.contacts_adapter_phone);
                holder.callLayout = contentView.findViewById(R.id.contact_adapter_call_btn_layout);
                holder.addressView = (TextView) contentView.findViewById(R.id.contacts_adapter_address);
                holder.noteLayout = contentView.findViewById(R.id.contacts_adapter_note_layout);
                holder.noteView = (TextView) contentView.findViewById(R.id.contacts_adapter_note);
                holder.bottomLine = contentView.findViewById(R.id.bottom_line);
                holder.operateButton = (Button) contentView.findViewById(R.id.operate_btn);

                // Only the no-note holder hides the note area; the note holder keeps it visible.
                if (!hasNote) {
                    holder.noteLayout.setVisibility(View.GONE);
                }
            } else {
                holder = holders.get(viewType);
                contentView = holder.rootView;
            }

            // With no contact, the row shows the type label, and INVISIBLE hides the call area but
            // keeps its space.
            if (contact.contact == null) {
                holder.nameView.setText(ADDRESS_TYPE_NAMES[contact.type]);
                holder.callLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.nameView.setText(contact.contact.getName());
                // A null number hides the call area; otherwise tapping it calls that number.
                if (contact.contact.getPhoneNumber() == null) {
                    holder.callLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.callLayout.setVisibility(View.VISIBLE);
                    holder.phoneView.setText(contact.contact.getPhoneNumber());
                    holder.callLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callPhone(contact.contact.getPhoneNumber());
                        }
                    });
                }
                if (hasNote) {
                    holder.noteView.setText(contact.contact.getNote());
                }
            }

            // Shows the address name, plus two spaces and the full address when that differs and
            // is non-null, e.g. "A" and "B" → "A  B".
            if (contact.address != null && contact.address.getName() != null) {
                String contents = contact.address.getName();
                if (!contact.address.getName().equals(contact.address.getAddress()) && contact.address.getAddress() != null) {
                    contents = contact.address.getName() + "  " + contact.address.getAddress();
                }
                holder.addressView.setText(contents);
            } else {
                holder.addressView.setVisibility(View.INVISIBLE);
            }

            // The divider is hidden under the last row only.
            holder.bottomLine.setVisibility(position == contacts.size() - 1 ? View.GONE : View.VISIBLE);

            /* 设置icon */
            switch (contact.type) {
                case 0:
                    holder.iconView.setImageResource(R.drawable.start_pos);
                    break;
                case 1:
                    holder.iconView.setImageResource(R.drawable.mid_pos);
                    break;
                case 2:
                    holder.iconView.setImageResource(R.drawable.end_pos);
                    break;
                case 3:
                    // Type 3 loads the driver avatar from avatarUrl, cached in memory and on disk,
                    // with head2 shown while loading, on failure and for an empty URI.
                    DisplayImageOptions websiteOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisc(true)
                            .showImageForEmptyUri(R.drawable.head2)
                            .showImageOnFail(R.drawable.head2)
                            .showImageOnLoading(R.drawable.head2)
                            .build();
                    ImageLoader.getInstance().displayImage(contact.avatarUrl, holder.iconView, websiteOptions);
                    break;

                default:
                    break;
            }

            // Resets the button to the enabled blue style first, because the holder is shared and
            // the branches below only disable or hide it.
            holder.operateButton.setVisibility(View.VISIBLE);
            holder.operateButton.setBackgroundResource(R.drawable.blue_border_normal);
            holder.operateButton.setTextColor(getResources().getColor(R.color.light_blue));
            holder.operateButton.setEnabled(true);
            // Start point: state 2 shows "装货确认", above 2 shows a disabled "已装货", below 2 hides the
            // button.
            if (contact.type == 0) {
                if (order.getState() == 2) {
                    holder.operateButton.setText("装货确认");
                    holder.operateButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else if (order.getState() > 2) {
                    /* 订单装货完成 */
                    holder.operateButton.setText("已装货");
                    holder.operateButton.setEnabled(false);
                    holder.operateButton.setBackgroundColor(Color.TRANSPARENT);
                    holder.operateButton.setTextColor(getResources().getColor(R.color.dark_gray));
                } else {
                    holder.operateButton.setVisibility(View.GONE);
                }
            } else if (contact.type == 1 || contact.type == 2) {
                // Midway and end points: state 2 or lower hides the button, 4 or higher shows a
                // disabled "已验证", and only state 3 falls through to the verify state.
                if (order.getState() <= 2 || order.getState() >= 4) {
                    if (order.getState() >= 4) {
                        holder.operateButton.setText("已验证");
                        holder.operateButton.setEnabled(false);
                        holder.operateButton.setBackgroundColor(Color.TRANSPARENT);
                        holder.operateButton.setTextColor(getResources().getColor(R.color.dark_gray));
                    } else {
                        holder.operateButton.setVisibility(View.GONE);
                    }
                } else {
                    // Verify state 0 shows "验证", 1 shows a disabled "已验证", and any other value
                    // shows "重新验证"; both enabled cases open the verify screen. Types other than
                    // 0–2 keep the reset style, and no text or listener is set for them here.
                    if (contact.verifyState == 0) {
                        holder.operateButton.setText("验证");
                        holder.operateButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startVerifyActivity(order, contact);
                            }
                        });
                    } else if (contact.verifyState == 1) {
                        holder.operateButton.setText("已验证");
                        holder.operateButton.setTextColor(getResources().getColor(R.color.dark_gray));
                        holder.operateButton.setEnabled(false);
                        holder.operateButton.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        holder.operateButton.setText("重新验证");
                        holder.operateButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startVerifyActivity(order, contact);
                            }
                        });
                    }
                }
            }

            return contentView;
        }

        /**
         * Needs contact.address to be non-null. The activity is started from the host with request
         * code REQUEST_CODE_VERIFY, so the result arrives at the host activity.
         */
        final void startVerifyActivity(OrderEntity order, OrderDetailActivity.ContactItem contact) {
            // Passes the whole order as "order" and the address id as "addressId".
            Intent intent = new Intent(getBaseActivity(), OrderVerifyActivity.class);
            intent.putExtra("order", order);
            intent.putExtra("addressId", contact.address.getId());
            getBaseActivity().startActivityForResult(intent, Constant.ACTIVITYREQUEST.REQUEST_CODE_VERIFY);
        }

        /**
         * 拨打电话
         */
        final void callPhone(String phoneNumber) {
            // Checks whether the package holds CALL_PHONE; if it does, it starts ACTION_CALL with
            // a tel: URI, otherwise it shows a tip through the host, which must be an
            // OrderDetailActivity.
            PackageManager pm = hostContext.getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.CALL_PHONE,
                    hostContext.getPackageName()));
            if (permission) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            } else {
                ((OrderDetailActivity) getActivity()).showTips("<畅行>app 拨打电话的权限比您禁用了 请打开该权限后重试");
            }
        }
    }
}
