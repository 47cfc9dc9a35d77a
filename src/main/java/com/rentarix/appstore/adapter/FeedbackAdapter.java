/*
 * List adapter for a feedback conversation: entries whose isReply is true use the left-hand layout
 * and all others the right-hand one, each showing date, text and an optional picture. Two view
 * types let the ListView hand back only a convertView of the same type, so the cached holder in
 * its tag matches the cast. Tapping a shown picture opens EnlargeImageDetailActivity with the
 * picture URL.
 */
package com.rentarix.appstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.FeedbackListBean;
import com.rentarix.appstore.ui.activity.EnlargeImageDetailActivity;
import com.rentarix.appstore.ui.view.UpMoreListView;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    /**
     * Must equal the number of distinct values getItemViewType returns, which are 0 and 1 here;
     * the ListView keeps one recycle pool per type.
     */
    private static final int TYPE_MAX_COUNT = 2;// item类型的总数

    private static final int TYPE_LEFT = 0;// item左的编号

    private static final int TYPE_RIGHT = 1;// item右的编号

    UpMoreListView listView;

    LinearLayout container;

    /**
     * The initial empty list is replaced by the constructor's argument, so the caller's list is
     * the one read and any change to it needs notifyDataSetChanged.
     */
    List<FeedbackListBean> items = new ArrayList<>();

    Activity activity;

    public FeedbackAdapter(Activity activity, List<FeedbackListBean> items,
                           UpMoreListView listView, LinearLayout container) {
        this.items = items;
        this.listView = listView;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getFeedback(position);
    }

    /**
     * Typed access to an entry; getItem returns the same object.
     */
    public FeedbackListBean getFeedback(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // isReply maps to TYPE_LEFT, everything else to TYPE_RIGHT.
        int type = TYPE_RIGHT;
        if (items.get(position).isReply()) {
            type = TYPE_LEFT;
        } else {
            type = TYPE_RIGHT;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftFeedbackViewHolder leftHolder = null;
        RightFeedbackViewHolder rightHolder = null;
        final FeedbackListBean feedback = items.get(position);
        // The type is computed once and drives inflation, the tag cast and the binding, so all
        // three agree for the same row.
        int type = getItemViewType(position);
        // 每次绘制convertView的时候都需要根据item的布局初始化convertview
        if (convertView == null) {
            // A new row inflates the layout of its type and caches its four views in a holder
            // stored as the tag.
            switch (type) {
                case TYPE_LEFT: {
                    leftHolder = new LeftFeedbackViewHolder();
                    // View.inflate with a null root, so the row gets no layout parameters from the
                    // list at inflation.
                    convertView = View.inflate(activity, R.layout.item_feedback_left_list, null);
                    leftHolder.consumeTime = (TextView) convertView.findViewById(R.id.consume_time);
                    leftHolder.consumeContent = (TextView) convertView
                            .findViewById(R.id.consume_content);
                    leftHolder.image = (ImageView) convertView.findViewById(R.id.iv_img);
                    leftHolder.imageContainer = (FrameLayout) convertView.findViewById(R.id.fl_img);
                    convertView.setTag(leftHolder);
                }
                break;
                case TYPE_RIGHT: {
                    rightHolder = new RightFeedbackViewHolder();
                    convertView = View.inflate(activity, R.layout.item_feedback_right_list, null);
                    rightHolder.consumeTime = (TextView) convertView.findViewById(R.id.consume_time);
                    rightHolder.consumeContent = (TextView) convertView
                            .findViewById(R.id.consume_content);
                    rightHolder.image = (ImageView) convertView.findViewById(R.id.iv_img);
                    rightHolder.imageContainer = (FrameLayout) convertView.findViewById(R.id.fl_img);
                    convertView.setTag(rightHolder);
                }
                break;
            }
        } else {
            // Because the recycled view came from the same type's pool, the tag holds the holder
            // class matching this type.
            switch (type) {
                case TYPE_LEFT:
                /*
                 * 如果有convertView 则复用convertView 使用getTag()方法静需转换取出viewHolder
                 * 可以防止频繁的调用getWindow().findViewById()来实例化
                 */
                    leftHolder = (LeftFeedbackViewHolder) convertView.getTag();
                    break;
                case TYPE_RIGHT:
                    rightHolder = (RightFeedbackViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_LEFT: {
                leftHolder.consumeTime.setText(feedback.getDates());
                leftHolder.consumeContent.setText(feedback.getInfo());
                // Shows the picture frame only for a non-null, non-empty URL, and hides it
                // otherwise so a recycled row does not keep an older picture.
                if (feedback.getPicture_url() != null && !feedback.getPicture_url().isEmpty()) {
                    leftHolder.imageContainer.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayFadeInGray(feedback.getPicture_url(), leftHolder.image);
                } else {
                    leftHolder.imageContainer.setVisibility(View.GONE);
                }

                // The listener captures this row's feedback, so a recycled image view opens the
                // picture of the row it now shows.
                leftHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, EnlargeImageDetailActivity.class);
                        intent.putExtra("images", feedback.getPicture_url());
                        // The array is never filled, so both location extras are always 0.
                        int[] location = new int[2];
                        intent.putExtra("locationX", location[0]);
                        intent.putExtra("locationY", location[1]);
                        // Asks for no transition animation, then starts the image viewer.
                        activity.overridePendingTransition(0, 0);
                        activity.startActivity(intent);
                    }
                });
            }
            break;
            case TYPE_RIGHT: {
                // Same binding as the left branch, against the right-hand holder.
                rightHolder.consumeTime.setText(feedback.getDates());
                rightHolder.consumeContent.setText(feedback.getInfo());
                if (feedback.getPicture_url() != null && !feedback.getPicture_url().isEmpty()) {
                    rightHolder.imageContainer.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayFadeInGray(feedback.getPicture_url(), rightHolder.image);
                } else {
                    rightHolder.imageContainer.setVisibility(View.GONE);
                }

                rightHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, EnlargeImageDetailActivity.class);
                        intent.putExtra("images", feedback.getPicture_url());
                        int[] location = new int[2];
                        intent.putExtra("locationX", location[0]);
                        intent.putExtra("locationY", location[1]);
                        activity.overridePendingTransition(0, 0);
                        activity.startActivity(intent);
                    }
                });
            }
            break;
            // Not reached, as getItemViewType only returns the two types above.
            default:
                break;
        }

        return convertView;
    }

    /**
     * Left and right holders have the same fields; separate classes keep the tag cast tied to the
     * view type.
     */
    class LeftFeedbackViewHolder {
        TextView consumeTime;

        TextView consumeContent;

        ImageView image;

        FrameLayout imageContainer;
    }

    class RightFeedbackViewHolder {
        TextView consumeTime;

        TextView consumeContent;

        ImageView image;

        FrameLayout imageContainer;
    }
}
