/*
 * Hosts a three-page pager of CorrectFragment instances, types 0, 1 and 2, whose header of day,
 * week and month tabs is restyled whether the user swipes or taps. Each fragment reports its
 * period label, counts and tag list through titleChange. The activity caches these per type and
 * writes them to the summary views only when the reporting type is the page on screen. Every
 * report also rebuilds a tag dropdown anchored on the right tab, and picking a tag pushes its id
 * to all three fragments. The uid and optional title extras set the heading and which string
 * resources format the summary.
 */
package com.lanbelio.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanbelio.client.R;
import com.lanbelio.client.bean.Tag;
import com.lanbelio.client.ui.base.BaseActivity;
import com.lanbelio.client.ui.fragment.CorrectFragment;
import com.lanbelio.client.util.GlobalConstants;
import com.lanbelio.client.widget.CustomPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class CorrectActivity extends BaseActivity implements CorrectFragment.TitleChange {

    /**
     * Leaves the title extra absent, so onCreate uses the fixed heading and change uses the
     * non-title string variants.
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, CorrectActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * The title becomes the heading. When uid is not the signed-in user's, it also switches change
     * to the _t string variants.
     */
    public static void start(Context context, String uid, String title) {
        Intent intent = new Intent(context, CorrectActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Bind(R.id.viewpager)
    ViewPager viewpager;

    @Bind(R.id.day)
    TextView day;

    @Bind(R.id.week)
    TextView week;

    @Bind(R.id.month)
    TextView month;

    @Bind(R.id.des)
    TextView des;

    @Bind(R.id.num_correct)
    TextView num_correct;

    @Bind(R.id.num)
    TextView numTv;

    /**
     * Stays null until the first titleChange, so tapping the right tab before any fragment reports
     * does nothing.
     */
    private CustomPopupWindow popupWindow;

    /**
     * Filled by the pageAdapter constructor in onCreate; the index equals the fragment's type.
     */
    List<CorrectFragment> fragments = new ArrayList<>();

    /**
     * Passed to each fragment and compared with GlobalConstants.userid in change to choose which
     * strings and arguments are used.
     */
    private String uid;
    private String title;

    @Override
    protected int provideLayout() {
        return R.layout.correct_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getIntent().getStringExtra("uid");
        title = getIntent().getStringExtra("title");

        // A null or empty title extra falls back to the fixed heading text.
        setTabBar(TextUtils.isEmpty(title) ? "我的" : title, null, "批改", "筛选", null);
        rightTv.setTextColor(Color.parseColor("#ffffff"));
        Drawable nav_up = getResources().getDrawable(R.drawable.screen_icon);
        // setCompoundDrawables draws nothing for a drawable without bounds, unlike the
        // WithIntrinsicBounds variant, so bounds are set here first.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        rightTv.setCompoundDrawables(null, null, nav_up, null);
        rightTv.setCompoundDrawablePadding(14);

        // With only three pages, a limit of 3 keeps every fragment alive, so switching tabs never
        // tears one down and recreates it.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(new pageAdapter(getSupportFragmentManager()));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipe path: marks the selected segment, then shows that page's cached figures
                // only once its fragment has reported a non-empty label. Until then the summary
                // keeps the previous page's text.
                switch (position) {
                    case 0:
                        day.setBackgroundResource(R.drawable.left_press_30);
                        week.setBackgroundResource(R.drawable.center_30);
                        month.setBackgroundResource(R.drawable.right_30);
                        day.setTextColor(getResources().getColor(R.color.white_to_black));
                        week.setTextColor(getResources().getColor(R.color.correct_text_color));
                        month.setTextColor(getResources().getColor(R.color.correct_text_color));
                        if (!TextUtils.isEmpty(days)) {
                            change(0);
                        }
                        break;
                    case 1:
                        day.setBackgroundResource(R.drawable.left_30);
                        week.setBackgroundResource(R.drawable.center_press_30);
                        month.setBackgroundResource(R.drawable.right_30);
                        day.setTextColor(getResources().getColor(R.color.correct_text_color));
                        week.setTextColor(getResources().getColor(R.color.white_to_black));
                        month.setTextColor(getResources().getColor(R.color.correct_text_color));
                        if (!TextUtils.isEmpty(weeks)) {
                            change(1);
                        }
                        break;
                    case 2:
                        day.setBackgroundResource(R.drawable.left_30);
                        week.setBackgroundResource(R.drawable.center_30);
                        month.setBackgroundResource(R.drawable.right_press_30);
                        day.setTextColor(getResources().getColor(R.color.correct_text_color));
                        week.setTextColor(getResources().getColor(R.color.correct_text_color));
                        month.setTextColor(getResources().getColor(R.color.white_to_black));
                        if (!TextUtils.isEmpty(months)) {
                            change(2);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Tap path: applies the same styling as onPageSelected and also moves the pager. The right tab
     * opens the tag dropdown.
     */
    @OnClick({R.id.month, R.id.week, R.id.day, R.id.right_tab})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.week:
                day.setBackgroundResource(R.drawable.left_30);
                week.setBackgroundResource(R.drawable.center_press_30);
                month.setBackgroundResource(R.drawable.right_30);
                day.setTextColor(getResources().getColor(R.color.correct_text_color));
                week.setTextColor(getResources().getColor(R.color.white_to_black));
                month.setTextColor(getResources().getColor(R.color.correct_text_color));
                // The pager must move before change runs, because change only writes when its type
                // equals the current item.
                viewpager.setCurrentItem(1);
                if (!TextUtils.isEmpty(weeks)) {
                    change(1);
                }
                break;
            case R.id.month:
                day.setBackgroundResource(R.drawable.left_30);
                week.setBackgroundResource(R.drawable.center_30);
                month.setBackgroundResource(R.drawable.right_press_30);
                day.setTextColor(getResources().getColor(R.color.correct_text_color));
                week.setTextColor(getResources().getColor(R.color.correct_text_color));
                month.setTextColor(getResources().getColor(R.color.white_to_black));
                viewpager.setCurrentItem(2);
                if (!TextUtils.isEmpty(months)) {
                    change(2);
                }
                break;
            case R.id.day:
                day.setBackgroundResource(R.drawable.left_press_30);
                week.setBackgroundResource(R.drawable.center_30);
                month.setBackgroundResource(R.drawable.right_30);
                day.setTextColor(getResources().getColor(R.color.white_to_black));
                week.setTextColor(getResources().getColor(R.color.correct_text_color));
                month.setTextColor(getResources().getColor(R.color.correct_text_color));
                viewpager.setCurrentItem(0);
                if (!TextUtils.isEmpty(days)) {
                    change(0);
                }
                break;
            case R.id.right_tab:
                // Opens the popup only when one has been built and is not already showing.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showDropDown();
                }
                break;
        }
    }

    /**
     * Per-type results from titleChange (label, count, total). change reads them whenever that
     * page becomes current.
     */
    String days;
    String weeks;
    String months;
    int daynum;
    int weeknum;
    int monthnum;
    int daytotal;
    int weektotal;
    int monthtotal;

    @Override
    public void titleChange(int type, String time, int num, int total, List<Tag> tags) {
        if (type == 0) {
            days = time;
            daynum = num;
            daytotal = total;
        } else if (type == 1) {
            weeks = time;
            weeknum = num;
            weektotal = total;
        } else if (type == 2) {
            months = time;
            monthnum = num;
            monthtotal = total;
        }
        change(type);
        list = tags;
        initPopupWindow(rightTv);
    }

    /**
     * No-op unless type is the current page. When uid is non-empty and equals
     * GlobalConstants.userid, it uses correct_des with a fixed word plus the plain period string.
     * Otherwise a non-empty title selects the _t variants, with an empty name argument. Example:
     * opened with a title for another user on the week page, num_correct gets correct_des_t with
     * "" and weektotal, and des gets week_des_t with weeks.
     */
    private void change(int type) {
        if (type == viewpager.getCurrentItem()) {
            switch (type) {
                case 0:
                    // Concatenating with "" makes this the CharSequence overload; setText(int)
                    // would treat the count as a resource id.
                    numTv.setText(daynum + "");
                    if (!TextUtils.isEmpty(uid) && GlobalConstants.userid.equals(uid)) {
                        num_correct.setText(getString(R.string.correct_des, "你", daytotal));
                        des.setText(getString(R.string.day_des, days));
                    } else {
                        num_correct.setText(getString(!TextUtils.isEmpty(title) ? R.string.correct_des_t : R.string.correct_des, "", daytotal));
                        des.setText(getString(TextUtils.isEmpty(title) ? R.string.day_des : R.string.day_des_t, days));
                    }
                    break;
                case 1:
                    numTv.setText(weeknum + "");
                    if (!TextUtils.isEmpty(uid) && GlobalConstants.userid.equals(uid)) {
                        num_correct.setText(getString(R.string.correct_des, "你", weektotal));
                        des.setText(getString(R.string.week_des, weeks));
                    } else {
                        num_correct.setText(getString(!TextUtils.isEmpty(title) ? R.string.correct_des_t : R.string.correct_des, "", weektotal));
                        des.setText(getString(TextUtils.isEmpty(title) ? R.string.week_des : R.string.week_des_t, weeks));
                    }
                    break;

                case 2:
                    des.setText(getString(R.string.month_des, months));
                    numTv.setText(monthnum + "");
                    if (!TextUtils.isEmpty(uid) && GlobalConstants.userid.equals(uid)) {
                        num_correct.setText(getString(R.string.correct_des, "你", monthtotal));
                        des.setText(getString(R.string.month_des, months));
                    } else {
                        num_correct.setText(getString(!TextUtils.isEmpty(title) ? R.string.correct_des_t : R.string.correct_des, "", monthtotal));
                        des.setText(getString(TextUtils.isEmpty(title) ? R.string.month_des : R.string.month_des_t, months));
                    }
                    break;
            }
        }
    }

    /**
     * Serves a fixed three pages in the fragments list, built before the pager asks for any item.
     */
    private class pageAdapter extends FragmentStatePagerAdapter {

        public pageAdapter(FragmentManager fm) {
            super(fm);
            // Fragments are created once here, and getItem returns these same instances; after a
            // restore, instantiateItem puts the pager's restored ones in their place. Index equals
            // type, which the tag click relies on when it updates all three.
            fragments.add(new CorrectFragment(0, CorrectActivity.this, uid));
            fragments.add(new CorrectFragment(1, CorrectActivity.this, uid));
            fragments.add(new CorrectFragment(2, CorrectActivity.this, uid));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A recreated activity gets back the pager's own fragments, so the list follows them.
            CorrectFragment fragment = (CorrectFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the three fragments and the types 0 to 2 that titleChange and change
            // handle.
            return 3;
        }
    }

    /**
     * Tags from the latest titleChange; initPopupWindow inserts an extra entry at its front.
     */
    private List<Tag> list;

    /**
     * Rebuilds the popup from scratch on each call. The old window is dismissed first so it isn't
     * left open, then fresh content gets one row per tag.
     */
    private void initPopupWindow(View view) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new CustomPopupWindow(view);
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.popu_window_screen_layout, null);
        LinearLayout content = (LinearLayout) contentView.findViewById(R.id.content);
        // The content was freshly inflated, so this only clears any children the layout file
        // itself declares.
        content.removeAllViews();
        if (list != null) {
            Tag t = new Tag();
            t.name = "全部";
            t.id = "";
            // Inserted into the list received from titleChange, not into a copy, and it takes the
            // top row.
            list.add(0, t);
            for (int i = 0; i < list.size(); i++) {
                // Copied to a final local so the click listener can read it after the loop
                // advances.
                final Tag tag = list.get(i);
                View v = LayoutInflater.from(this).inflate(R.layout.popu_item_layout, null, false);
                // Position picks the background. With four entries, index 0 gets the top
                // background, indexes 1 and 2 get the center one, and index 3 gets the bottom one.
                // If only the inserted entry exists, it gets the top background.
                if (i == 0) {
                    v.setBackgroundResource(R.drawable.choose_top_bg);
                } else if (i < list.size() - 1) {
                    v.setBackgroundResource(R.drawable.choose_center_bg);
                } else {
                    v.setBackgroundResource(R.drawable.choose_bottom_bg);
                }
                TextView textView = (TextView) v.findViewById(R.id.name);
                textView.setText(list.get(i).name);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // The chosen tag's name replaces the right tab's label, so it shows the
                        // current filter.
                        rightTv.setText(tag.name);
                        // Every fragment gets the tag id, so all three periods are filtered alike,
                        // not just the visible one.
                        for (CorrectFragment correctFragment : fragments) {
                            correctFragment.setTagid(tag.id);
                        }
                    }
                });
                content.addView(v);
            }
        }
        contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The measured content replaces the popup's view. Rows added earlier keep their click
        // listeners, which use the popupWindow field at click time.
        popupWindow.setContentView(contentView);
    }
}
