/*
 * Shows a learner's study records in three pages (day, week and month) held in a ViewPager, with a
 * three-segment switch above it and a header that shows the selected period's label, count and
 * total. Each StudyFragment reports its figures and the available tags through titleChange. The
 * activity stores those values per period and redraws the header only when that period's page is
 * showing. Picking a tag in the title-bar popup passes its id to every fragment. Results from
 * other screens, and upload-complete events from EventBus, are forwarded to or counted against the
 * day page (index 0). The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanbelio.client.R;
import com.lanbelio.client.bean.Tag;
import com.lanbelio.client.event.UpLoadCompleteEvent;
import com.lanbelio.client.ui.base.BaseActivity;
import com.lanbelio.client.ui.fragment.StudyFragment;
import com.lanbelio.client.util.GlobalConstants;
import com.lanbelio.client.widget.CustomPopupWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.ImageResult;

public class StudyActivity extends BaseActivity implements StudyFragment.TitleChange {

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
    @Bind(R.id.num)
    TextView numTv;
    @Bind(R.id.num_correct)
    TextView num_correct;

    /**
     * Id of the user whose records are shown, taken from the "uid" extra; change compares it with
     * GlobalConstants.userid to choose the first argument of the correct_study_des text.
     */
    private String uid;
    /**
     * Id of the tag chosen in the popup; while it is null or empty, onEventMainThread counts
     * uploads of every tag.
     */
    private String tagid;

    /**
     * Filled by the pageAdapter constructor in the order day, week, month, so an index here equals
     * both the pager position and the type given to that fragment.
     */
    List<StudyFragment> fragments = new ArrayList<>();
    /**
     * Values for each period, stored by titleChange: type 0 fills the day fields, type 1 the week
     * fields and type 2 the month fields. The days label is also compared with the "M月D日" text
     * built in onEventMainThread.
     */
    String days,weeks,months;
    int daynum,weeknum,monthnum;
    int daytotal,weektotal,monthtotal;
    /**
     * Tags from the latest titleChange call; initPopupWindow adds an entry at position 0 before
     * building the rows.
     */
    private List<Tag> list;
    /**
     * Stays null until the first titleChange, so tapping right_tab before any fragment has
     * reported does nothing.
     */
    private CustomPopupWindow popupWindow;

    public static void start(Context c, String uid){
        Intent intent=new Intent(c,StudyActivity.class);
        intent.putExtra("uid",uid);
        c.startActivity(intent);
    }

    @Override
    protected int provideLayout() {
        return R.layout.correct_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive UpLoadCompleteEvent; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        uid=getIntent().getStringExtra("uid");
        setTabBar("我的",null,"学习","筛选",null);
        rightTv.setTextColor(Color.parseColor("#ffffff"));
        // setCompoundDrawables draws a drawable only if it has bounds, so the bounds are set from
        // the icon's minimum size first.
        Drawable nav_up=getResources().getDrawable(R.drawable.screen_icon);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        rightTv.setCompoundDrawables(null, null, nav_up, null);
        rightTv.setCompoundDrawablePadding(14);

        // With only three pages, a limit of 3 keeps every fragment alive, so each one can go on
        // reporting through titleChange.
        viewpager.setOffscreenPageLimit(3);
        // The adapter constructor fills fragments, so nothing may index that list before this line
        // runs.
        viewpager.setAdapter(new pageAdapter(getSupportFragmentManager()));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        day.setBackgroundResource(R.drawable.left_press_30);
                        week.setBackgroundResource(R.drawable.center_30);
                        month.setBackgroundResource(R.drawable.right_30);

                        day.setTextColor(getResources().getColor(R.color.white_to_black));
                        week.setTextColor(getResources().getColor(R.color.correct_text_color));
                        month.setTextColor(getResources().getColor(R.color.correct_text_color));
                        if(!TextUtils.isEmpty(days)){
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
                        if(!TextUtils.isEmpty(weeks)){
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
                        if(!TextUtils.isEmpty(months)){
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each tab styles the switch, moves the pager and then calls change. Because setCurrentItem
     * runs first, getCurrentItem already equals the tapped index, so change writes the header.
     */
    @OnClick({R.id.week, R.id.month, R.id.day,R.id.right_tab})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.week:
                day.setBackgroundResource(R.drawable.left_30);
                week.setBackgroundResource(R.drawable.center_press_30);
                month.setBackgroundResource(R.drawable.right_30);

                day.setTextColor(getResources().getColor(R.color.correct_text_color));
                week.setTextColor(getResources().getColor(R.color.white_to_black));
                month.setTextColor(getResources().getColor(R.color.correct_text_color));
                viewpager.setCurrentItem(1);

                if(!TextUtils.isEmpty(weeks)){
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

                if(!TextUtils.isEmpty(months)){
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

                if(!TextUtils.isEmpty(days)){
                    change(0);
                }
                break;
            case R.id.right_tab:
                // Shows the popup only after titleChange has built it, and only if it is not
                // already visible.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showDropDown();
                }
                break;
        }
    }

    @Override
    public void titleChange(int type,String time,int num,int total,List<Tag> tags) {
        if(type==0){
            days=time;
            daynum=num;
            daytotal=total;
        }else if(type==1){
            weeks=time;
            weeknum=num;
            weektotal=total;
        }else if(type==2){
            months=time;
            monthnum=num;
            monthtotal=total;
        }
        change(type);
        this.list=tags;
        initPopupWindow(rightTv);
    }

    /**
     * Writes the header only when type matches the visible page, so reports from pages off screen
     * cannot overwrite it. A type other than 0, 1 or 2 changes nothing.
     */
    private void change(int type){
        if(type==viewpager.getCurrentItem()){
            switch (type){
                case 0:
                    des.setText(getString(R.string.day_study_des,days));
                    numTv.setText(daynum + "");
                    // If uid is null or empty, the else branch runs and the text gets an empty
                    // string instead of "你".
                    if(!TextUtils.isEmpty(uid)&&GlobalConstants.userid.equals(uid)){
                        num_correct.setText(getString(R.string.correct_study_des,"你",daytotal));
                    }else{
                        num_correct.setText(getString(R.string.correct_study_des,"",daytotal));
                    }
                    break;
                case 1:
                    des.setText(getString(R.string.week_study_des,weeks));
                    numTv.setText(weeknum + "");
                    if(!TextUtils.isEmpty(uid)&&GlobalConstants.userid.equals(uid)){
                        num_correct.setText(getString(R.string.correct_study_des,"你",weektotal));
                    }else{
                        num_correct.setText(getString(R.string.correct_study_des,"",weektotal));
                    }
                    break;
                case 2:
                    des.setText(getString(R.string.month_study_des,months));
                    numTv.setText(monthnum + "");
                    if(!TextUtils.isEmpty(uid)&&GlobalConstants.userid.equals(uid)){
                        num_correct.setText(getString(R.string.correct_study_des,"你",monthtotal));
                    }else{
                        num_correct.setText(getString(R.string.correct_study_des,"",monthtotal));
                    }
                    break;
            }
        }
    }

    /**
     * Dismisses any earlier popup before replacing it, then builds one row per tag inside a new
     * popup anchored to the given view.
     */
    private void initPopupWindow(View view) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new CustomPopupWindow(view);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_window_screen_layout, null);
        LinearLayout content = (LinearLayout) contentView.findViewById(R.id.content);
        content.removeAllViews();
        if (list != null) {
            Tag t = new Tag();
            t.name = "全部";
            t.id = "";
            // The entry with an empty id sits first, so choosing it makes tagid empty, and
            // onEventMainThread then counts uploads of every tag.
            list.add(0, t);
            for (int i = 0; i < list.size(); i++) {
                final Tag tag = list.get(i);
                final View v = LayoutInflater.from(this).inflate(R.layout.popu_item_layout, null, false);
                // Rows get background shapes by position. With three entries they are top, center
                // and bottom. A single row counts as the first and gets the top shape.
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
                        // Choosing a row closes the popup, shows the tag name on the title button,
                        // stores the tag id for event filtering and passes it to all three
                        // fragments.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        rightTv.setText(tag.name);
                        for (StudyFragment correctFragment : fragments) {
                            tagid=tag.id;
                            correctFragment.setTagid(tag.id);
                        }
                    }
                });
                content.addView(v);
            }
        }
        contentView.measure(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 0 && data != null) {
                String date = data.getStringExtra("date");
                String desc = data.getStringExtra("desc");
                String id = data.getStringExtra("id");
                fragments.get(0).setDesc(date, desc,id);
            } else if (requestCode == 30 && data != null) {
                List<ImageResult> path = (List<ImageResult>) data.getSerializableExtra("select_result");
                fragments.get(0).addImg(path.get(0).path);
            }
        }
    }

    /**
     * Run on the main thread by EventBus. Only state 3 with a study counts, and only when no tag
     * is chosen or the study's tag matches. For example, a study with month 5 and day 12 becomes
     * "5月12日"; if that equals days, daynum and daytotal each go up by one. change(0) then redraws
     * the header only if the day page is showing.
     */
    public void onEventMainThread(UpLoadCompleteEvent event) {
        ///更新学习列表
        if(event.state==3){
            if (event.study != null) {
                if(TextUtils.isEmpty(tagid)||tagid.equals(event.study.tagid)){
                    StringBuilder stringBuilder=new StringBuilder();
                    stringBuilder.append(event.study.month).append("月").append(event.study.day).append("日");
                    if(stringBuilder.toString().equals(days)){
                        daynum++;
                        daytotal++;
                    }
                    change(0);
                }
            }
        }
    }

    /**
     * The constructor creates three fragments whose type equals their position, with this activity
     * as the TitleChange receiver and uid as the user.
     */
    private class pageAdapter extends FragmentStatePagerAdapter {

        public pageAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new StudyFragment(0, StudyActivity.this,uid));
            fragments.add(new StudyFragment(1, StudyActivity.this,uid));
            fragments.add(new StudyFragment(2, StudyActivity.this,uid));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A recreated activity gets back the pager's own fragments, so the list follows them.
            StudyFragment fragment = (StudyFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the three tabs and the three fragments created in the
            // constructor.
            return 3;
        }


    }
}
