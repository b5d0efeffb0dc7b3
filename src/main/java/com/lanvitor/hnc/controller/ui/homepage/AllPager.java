/*
 * Builds the "all" home page: a pull-to-refresh list whose header holds a rotating banner, a grid
 * of module icons, a timed-special block with a live countdown, a grid of country images and a
 * stack of subject blocks, with the list body switching between a best-deal list and a
 * guess-you-like grid. pushData stores the incoming HomepageAlldatas in allDadas and calls
 * reloadModle, which tears down and rebuilds every header block from that data and resets the list
 * adapter. clearData does the same teardown without rebuilding and sets allDadas back to null. A
 * Timer posts a message each second to a Handler, which redraws the countdown from allDadas.
 * Scroll events tell the owning HomePageFragment when to show its back-to-top control.
 */
package com.lanvitor.hnc.controller.ui.homepage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.PagerView;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.adapter.HomePageListAdapter;
import com.lanvitor.hnc.controller.ui.homepage.adapter.LocalImageHolderView;
import com.lanvitor.hnc.controller.ui.offline.OfflineFragment;
import com.lanvitor.hnc.model.core.HomepageCore;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.model.enity.homepage.BaseSubject;
import com.lanvitor.hnc.model.enity.homepage.BoutiqueProject;
import com.lanvitor.hnc.model.enity.homepage.HomepageAlldatas;
import com.lanvitor.hnc.model.enity.homepage.Project;
import com.lanvitor.hnc.util.ScreenUtils;
import com.lanvitor.hnc.util.StringUtils;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own banner click listener, pull-to-refresh listener and list scroll listener;
 * initListener and initView do the registering.
 */
public class AllPager extends PagerView<HomepageCore> implements OnItemClickListener, PullToRefreshLayout1.OnRefreshListener, AbsListView.OnScrollListener {
    private MainActivity mainActivity;
    //轮播导航
    private ConvenientBanner topBanner;
    //第一条
    private LinearLayout modleParent;
    private LinearLayout moldeTime;
    private LinearLayout modleCountry;
    private LinearLayout modleProjects;

    private LinearLayout modleTitle;
    private View jingpin;
    private View gest;
    private TextView jingpinText;
    private View jingpinLine;
    private TextView gestText;
    private View gestLine;
    private PullableListView listView;
    private View listHead;
    /**
     * Null until pushData receives data and again after clearData; the countdown handler, onResume
     * and clearData all branch on this.
     */
    HomepageAlldatas allDadas;
    /**
     * 0 means the best-deal list is shown, 1 means the guess-you-like grid; the tab click handlers
     * compare against it to skip a redundant reload.
     */
    private int listType;

    private TextView hour;
    private TextView minu;
    private TextView second;

    private ImageView img;

    private PullToRefreshLayout1 refreshLayou;

    //倒计时
    private Timer timer;
    /**
     * The country rows added by initCountries, kept so clearData and reloadModle can remove
     * exactly those rows.
     */
    private List<View> countryViews = new ArrayList<View>();
    /**
     * The timed-special view that initTime adds into moldeTime; reloadModle and clearData remove
     * it by reference before a rebuild.
     */
    private View timeModles;
    //产品列表的标题，主要用于刷新数据时。
    private View productTitle;

    public AllPager(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.homepage_allpage;
    }

    /**
     * Everything except the refresh layout and the list comes from the inflated header, which is
     * attached to the list later by reloadModle or a tab click rather than here.
     */
    @Override
    public void initView() {
        //初始化listView头部
        listHead = LayoutInflater.from(getContext()).inflate(R.layout.homepage_all_head, null);
        topBanner = (ConvenientBanner) listHead.findViewById(R.id.topbanner);
        modleParent = (LinearLayout) listHead.findViewById(R.id.homepage_modle_parent);
        moldeTime = (LinearLayout) listHead.findViewById(R.id.homepage_modle_time);
        modleCountry = (LinearLayout) listHead.findViewById(R.id.homepage_modle_country);
        modleProjects = (LinearLayout) listHead.findViewById(R.id.homepage_modle_projects);

        modleTitle = (LinearLayout) listHead.findViewById(R.id.homepage_list_title);
        img = ((ImageView) listHead.findViewById(R.id.homepage_img));

        refreshLayou = (PullToRefreshLayout1) findViewById(R.id.homepage_project_refresh_view);
        listView = (PullableListView) findViewById(R.id.homepage_list);
        // Only pull-down refresh is used; onLoadMore is empty.
        listView.setPullUpEnable(false);

        jingpin = listHead.findViewById(R.id.homepage_list_title_jing);
        gest = listHead.findViewById(R.id.homepage_list_title_gest);
        jingpinText = (TextView) listHead.findViewById(R.id.homepage_list_title_jing_t);
        jingpinLine = listHead.findViewById(R.id.homepage_list_title_jing_l);
        gestText = (TextView) listHead.findViewById(R.id.homepage_list_title_gest_t);
        gestLine = listHead.findViewById(R.id.homepage_list_title_gest_l);

        hour = (TextView) listHead.findViewById(R.id.homepage_all_hour);
        minu = (TextView) listHead.findViewById(R.id.homepage_all_min);
        second = (TextView) listHead.findViewById(R.id.homepage_all_sec);

        listView.setOnScrollListener(this);
    }

    /**
     * Makes the five header blocks visible; pushData calls it on the first real data.
     */
    public void showDatas() {
        modleParent.setVisibility(View.VISIBLE);
        moldeTime.setVisibility(View.VISIBLE);
        modleCountry.setVisibility(View.VISIBLE);
        modleProjects.setVisibility(View.VISIBLE);
        modleTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
    }

    @Override
    public void toTop() { // 返回顶部
        super.toTop();
        // Position 0 is the header, so this brings the banner back into view.
        listView.setSelection(0);
    }

    /**
     * Highlights the best-deal tab and dims the guess-you-like tab; selectGest is its mirror
     * image.
     */
    private void selectJingpin() {
        gestText.setTextColor(getFragment().getResources().getColor(R.color.sortNameColor));
        gestLine.setVisibility(View.INVISIBLE);
        jingpinText.setTextColor(getFragment().getResources().getColor(R.color.sortNameCheckColor));
        jingpinLine.setVisibility(View.VISIBLE);
    }

    /**
     * 任务线程
     */
    private class MTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so it only posts message 1 and leaves all view work to the
            // handler.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * 定时器
     */
    private Handler handler = new Handler() {
        // The handler is built in a field initializer with no looper argument, so it runs on the
        // looper of the thread that constructs the pager, where the TextViews may be updated.
        public void handleMessage(Message msg) {
            //更新倒计时显示
            // A tick already queued when clearData nulls allDadas is dropped.
            if (allDadas != null && !StringUtils.isEmpty(allDadas.special.endtime)) {
                // endtime is read as epoch seconds, matching currentTimeMillis divided by 1000.
                long remoteHour = Long.parseLong(allDadas.special.endtime);
                long currentHour = System.currentTimeMillis() / 1000;
                long current = remoteHour - currentHour;
                // Once the end time has passed the labels keep their last values.
                if (current >= 0) {
                    // Splits the remaining seconds: for current = 3725, hours = 1, minute = (3725
                    // - 3600) / 60 = 2, seconds = 3725 - 3600 - 120 = 5.
                    int hours = (int) (current / 3600);
                    int minute = (int) ((current - (hours * 3600)) / 60);
                    int seconds = (int) (current - (hours * 3600) - (minute * 60));
                    // Values below 10 get a leading zero, so the example shows 01:02:05; hours of
                    // 100 or more print all their digits.
                    if (hours < 10) {
                        AllPager.this.hour.setText("0" + hours);
                    } else {
                        AllPager.this.hour.setText(hours + "");
                    }
                    if (minute < 10) {
                        AllPager.this.minu.setText("0" + minute);
                    } else {
                        AllPager.this.minu.setText(minute + "");
                    }
                    if (seconds < 10) {
                        AllPager.this.second.setText("0" + seconds);
                    } else {
                        AllPager.this.second.setText(seconds + "");
                    }
                }

            }
        }
    };

    private void selectGest() {
        jingpinText.setTextColor(getFragment().getResources().getColor(R.color.sortNameColor));
        jingpinLine.setVisibility(View.INVISIBLE);
        gestText.setTextColor(getFragment().getResources().getColor(R.color.sortNameCheckColor));
        gestLine.setVisibility(View.VISIBLE);

    }

    /**
     * Needs mainActivity, so it is only valid after pushData has assigned it.
     */
    public void initViewHeight() {
        mainActivity.setViewHeight(2, 1, topBanner);
        mainActivity.setViewHeight(3, 1, img);
        mainActivity.setViewHeight(8, 6, moldeTime);
    }


    /**
     * Builds one module cell: a 50 dp icon loaded by ImageLoader above a 12 sp caption, with the
     * module kept as the view tag so the click handler can read it back.
     */
    public View getOneModleLayout(HomepageAlldatas.Modle modle, int id) {
        LinearLayout l = new LinearLayout(getContext());
        l.setTag(modle);
        // The id is the module's index in allDadas.model, as passed by initModle.
        l.setId(id);
        int width = ScreenUtils.dpToPxInt(getContext(), 50);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        lp.bottomMargin = 10;
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER);
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageLoader.getInstance().displayImage(modle.icon, img, mainActivity.getIDOptions(R.drawable.icon_defualt));
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(modle.name);
        text.setTextSize(12);
        text.setTextColor(getContext().getResources().getColor(R.color.homepage_defualt_text_color));
        l.addView(img, lp);
        l.addView(text);
        l.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                HomepageAlldatas.Modle modle = (HomepageAlldatas.Modle) view.getTag();
                int id = modle.getMid();
                // A module whose mid is 0 opens the offline fragment in place of a web page; any
                // other mid opens its gotoURL with the key "modle" plus the mid.
                if (id == 0) {
                    OfflineFragment offlineFragment = new OfflineFragment();
                    getManager().replace(offlineFragment, "offlineFragment");
                } else {
                    ((MainActivity) getContext()).toWebView(modle.gotoURL, "modle" + id);
                }
            }
        });

        return l;
    }


    @Override
    public void initListener() {
        // Each tab rebuilds the adapter from allDadas only when the other tab was active, re-adds
        // the header if it has gone, and selects position 1, the first product row just below the
        // header.
        jingpin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listType != 0) {
                    selectJingpin();
                    listType = 0;
                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(listHead);
                    }
                    listView.setAdapter(new HomePageListAdapter(getContext(), getBestdealList(), HomePageListAdapter.LIST_TYPE));
                    listView.setSelection(1);
                }

            }
        });
        gest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listType != 1) {
                    selectGest();
                    listType = 1;
                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(listHead);
                    }
                    listView.setAdapter(new HomePageListAdapter(getContext(), getGuessyoulikeList(), HomePageListAdapter.GRID_TYPE));
                    listView.setSelection(1);
                }
            }
        });
        // The tag holds the festival gotoURL, set in pushData each time data arrives.
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String url = (String) view.getTag();
                ((MainActivity) getContext()).toWebView(url, url);
            }
        });

        refreshLayou.setOnRefreshListener(this);
    }


    @Override
    public Object pushData(Object... objects) {
        // Any non-idle refresh state is finished first, so the pull animation stops even when the
        // pushed data is then ignored.
        if (refreshLayou.getState() != 0) {
            refreshLayou.refreshFinish(0);
        }
        // A null argument or null first element leaves the page as it is and returns null.
        if (objects != null && objects[0] != null) {
            // A two-argument push only fills an empty page; when data is already shown it is
            // dropped without calling super.pushData.
            if (objects.length == 2 && allDadas != null) {
                return null;
            } else {
                ((MainActivity) this.getContext()).dissMissNodata();
                showDatas();
                allDadas = (HomepageAlldatas) objects[0];
                // New data always starts on the best-deal list, matching the adapter reloadModle
                // sets.
                listType = 0;
                // mainActivity is first assigned here, and initViewHeight, reloadModle and the
                // init methods all depend on it, so they must run after this line.
                mainActivity = (MainActivity) getContext();
                initViewHeight();
                reloadModle();
                // The festival image is hidden when it has no URL, though its gotoURL is still
                // stored as the tag.
                if (!StringUtils.isEmpty(allDadas.festival.image)) {
                    img.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(allDadas.festival.image, img, mainActivity.getIDOptions(R.drawable.min_defualt));
                } else {
                    img.setVisibility(View.GONE);
                }

                img.setTag(allDadas.festival.gotoURL);
                // The banner pages come from allDadas.lunbo, each drawn by a LocalImageHolderView,
                // with two indicator drawables aligned right; clicks reach onItemClick, which does
                // nothing.
                topBanner.setPages(
                        new CBViewHolderCreator<LocalImageHolderView>() {
                            @Override
                            public LocalImageHolderView createHolder() {
                                return new LocalImageHolderView(getContext());
                            }
                        }, allDadas.lunbo)
                        .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable
                                .ic_page_indicator_focused})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                        .setOnItemClickListener(this);
                // Page change animation time; turning every 4000 ms starts in onResume.
                topBanner.setScrollDuration(2000);

                return super.pushData(objects);
            }
        } else {
            return null;
        }
    }

    /**
     * Turns each timed special into a string map (image, title, integer price, "￥" plus the
     * integer current price, URL) for HomepageCommondList, then adds that view into moldeTime.
     */
    public void initTime() {

        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (HomepageAlldatas.Speciallist.Special spacial : allDadas.special.speciallist) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("img", spacial.dealDefaultImage);
            map.put("title", spacial.title);
            // The cast to int truncates: a price of 12.9 shows as 12.
            map.put("text", (int) spacial.price + "");
            map.put("ctext", "￥" + (int) spacial.currentPrice);
            map.put("url", spacial.gotoUrl);
            list.add(map);
        }
        // With no specials, MainActivity is asked to resize moldeTime with arguments 1, 0 in place
        // of the 8, 6 used by initViewHeight.
        if (list.size() == 0) {
            mainActivity.setViewHeight(1, 0, moldeTime);
        }

        // The countdown timer is started only when an end time exists; its first tick comes after
        // one second and it repeats every second. reloadModle cancels any earlier timer before
        // calling this, so ticks do not pile up.
        if (allDadas.special.endtime != null) {
            timer = new Timer();
            timer.schedule(new MTimerTask(), 1000, 1000);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 16.0f);
        HomepageCommondList commondList = new HomepageCommondList(getContext(), list);
        timeModles = commondList.getView();
        moldeTime.addView(timeModles, lp);
    }

    /**
     * Copies each best deal into a BoutiqueProject in list order for HomePageListAdapter; an empty
     * bestdeals list yields an empty list.
     */
    public List<BoutiqueProject> getBestdealList() {
        List<BoutiqueProject> list = new ArrayList<BoutiqueProject>();
        for (int i = 0; i < allDadas.bestdeals.size(); i++) {
            HomepageAlldatas.Bestdeal bestdeal = allDadas.bestdeals.get(i);
            BoutiqueProject boutiqueProject = new BoutiqueProject();
            boutiqueProject.setImgUrl(bestdeal.dealDefaultImage);
            boutiqueProject.setStore(bestdeal.store);
            boutiqueProject.setName(bestdeal.title);
            boutiqueProject.setType(bestdeal.itemType);
            boutiqueProject.setDetail(bestdeal.subTitle);
            boutiqueProject.setCountryImgUrl(bestdeal.countryIcon);
            boutiqueProject.setCountryName(bestdeal.countryName);
            boutiqueProject.setComments(bestdeal.count);
            boutiqueProject.setCurrentPrice(bestdeal.price);
            boutiqueProject.setPastPrice(bestdeal.currentPrice);
            boutiqueProject.setGotoUrl(bestdeal.gotoUrl);
            list.add(boutiqueProject);
        }
        return list;
    }

    /**
     * Same mapping for the grid, but detail, comment count and past price are not set.
     */
    public List<BoutiqueProject> getGuessyoulikeList() {
        List<BoutiqueProject> list = new ArrayList<BoutiqueProject>();
        for (int i = 0; i < allDadas.guessyoulike.size(); i++) {
            HomepageAlldatas.Guessyoulike guessyoulike = allDadas.guessyoulike.get(i);
            BoutiqueProject boutiqueProject = new BoutiqueProject();
            boutiqueProject.setImgUrl(guessyoulike.dealDefaultImage);
            boutiqueProject.setName(guessyoulike.title);
            boutiqueProject.setStore(guessyoulike.store);
            boutiqueProject.setType(guessyoulike.itemType);
            boutiqueProject.setCountryImgUrl(guessyoulike.countryIcon);
            boutiqueProject.setCountryName(guessyoulike.countryName);
            boutiqueProject.setCurrentPrice(guessyoulike.price);
            boutiqueProject.setGotoUrl(guessyoulike.gotoUrl);
            list.add(boutiqueProject);
        }
        return list;
    }

    public void initProjects() {
        // The first child of modleProjects is the section title; it is kept so reloads and
        // clearData can strip the subject blocks and put the title back.
        productTitle = modleProjects.getChildAt(0);
        // Each subject becomes a Project whose childs are string maps of its deals, added as a 10
        // dp grey spacer with a 10 dp top margin followed by the ProjectModle view.
        for (HomepageAlldatas.Subject subject : allDadas.subject) {
            Project project = new Project();
            project.topImage = subject.subimage;
            project.id = subject.subjectId;
            project.type = subject.type;
            project.h5url = subject.h5url;

            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (BaseSubject sub : subject.deals) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("img", sub.dealDefaultImage);
                map.put("title", sub.title);
                map.put("text", (int) sub.price + "");
                map.put("url", sub.gotoUrl);
                list.add(map);
            }
            project.childs = list;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(mainActivity, 10));
            lp.topMargin = ScreenUtils.dpToPxInt(mainActivity, 10);
            ProjectModle projectModle = new ProjectModle(getContext(), project);
            View view = new View(mainActivity);
            view.setBackgroundColor(mainActivity.getResources().getColor(R.color.sortListBgColor));
            view.setLayoutParams(lp);
            modleProjects.addView(view);
            modleProjects.addView(projectModle.getView());

        }
    }

    public void initCountries() {
        // Clears the whole country block before rebuilding, so rows from earlier data cannot
        // remain.
        modleCountry.removeAllViews();
        List<String> countryUrl = new ArrayList<String>();
        for (HomepageAlldatas.Country country : allDadas.hostcounty) {
            countryUrl.add(country.image);
        }
        // Rows hold three images, and a remainder is dropped: 7 countries give 2 rows and the
        // seventh is never shown.
        int size = countryUrl.size() / 3;
        for (int k = 0; k < size; k++) {
            int id = k * 3;
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            // Each row is (screen width - 48) / 3 px tall; the 48 matches the three cells' 8 px
            // left and right margins, so if the block spans the screen the row height equals one
            // cell's width.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenWidth(mainActivity) - 48) / 3);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1.0f;
            lp.leftMargin = 8;
            lp.rightMargin = 8;
            lp.topMargin = 8;
            lp.bottomMargin = 8;

            ImageView img1 = new ImageView(getContext());
            ImageView img2 = new ImageView(getContext());
            ImageView img3 = new ImageView(getContext());

            img1.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each image carries its country's gotoUrl as a tag, and its click handler opens that
            // URL in the web view.
            img1.setTag(allDadas.hostcounty.get(k * 3).gotoUrl);
            img2.setScaleType(ImageView.ScaleType.FIT_XY);
            img2.setTag(allDadas.hostcounty.get(k * 3 + 1).gotoUrl);
            img3.setScaleType(ImageView.ScaleType.FIT_XY);
            img3.setTag(allDadas.hostcounty.get(k * 3 + 2).gotoUrl);
            ImageLoader.getInstance().displayImage(countryUrl.get(id), img1, mainActivity.getIDOptions(R.drawable.min_defualt));
            ImageLoader.getInstance().displayImage(countryUrl.get(id + 1), img2, mainActivity.getIDOptions(R.drawable.min_defualt));
            ImageLoader.getInstance().displayImage(countryUrl.get(id + 2), img3, mainActivity.getIDOptions(R.drawable.min_defualt));
            img1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String url = (String) view.getTag();
                    ((MainActivity) getContext()).toWebView(url, url);
                }
            });
            img2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String url = (String) view.getTag();
                    ((MainActivity) getContext()).toWebView(url, url);
                }
            });
            img3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String url = (String) view.getTag();
                    ((MainActivity) getContext()).toWebView(url, url);
                }
            });
            line.addView(img1, lp);
            line.addView(img2, lp);
            line.addView(img3, lp);
            line.setLayoutParams(lp1);

            modleCountry.addView(line);


            // Only the first size rows are recorded, so repeated rebuilds with the same data do
            // not grow this list.
            if (countryViews.size() < size) {
                countryViews.add(line);
            }
        }
    }

    /**
     * Lays the modules out four per row, so 10 modules give 2 rows and the last 2 are not shown;
     * rows after the first get a 10 px top margin.
     */
    public void initModle() {
        List<HomepageAlldatas.Modle> list = allDadas.model;
        int size = list.size() / 4;
        for (int k = 0; k < size; k++) {

            int id = k * 4;
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (k > 0) {
                lp1.setMargins(0, 10, 0, 0);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1.0f;
            for (int i = 0; i < 4; i++) {
                // The index id + i is both the list position and the view id given to the cell.
                line.addView(getOneModleLayout(list.get(id + i), id + i), lp);
            }
            modleParent.addView(line, lp1);
        }
    }

    /**
     * Banner taps are registered with this listener but trigger no action.
     */
    @Override
    public void onItemClick(int position) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // With no data the activity shows its no-data view for this pager, passing the fragment's
        // tab bar; otherwise any such view is dismissed.
        if (allDadas == null) {
            ((MainActivity) getContext()).addNoDataView(this, true, ((HomePageFragment) getFragment()).getHs_activity_tabbar());
        } else {
            ((MainActivity) getContext()).dissMissNodata();
        }
        topBanner.startTurning(4000);
    }

    @Override
    public void onPause() {
        // Leaving the page always dismisses the no-data view so it does not stay over other pages.
        super.onPause();
        ((MainActivity) getContext()).dissMissNodata();
    }

    @Override
    public void clearData() {
        // Does nothing when no data is loaded; otherwise it undoes what reloadModle built,
        // stopping the countdown timer.
        if (allDadas != null) {
            modleParent.removeAllViews();

            moldeTime.removeView(timeModles);
            if (timer != null) {
                timer.cancel();
            }

            for (int i = 0; i < countryViews.size(); i++) {
                modleCountry.removeView(countryViews.get(i));
            }

            // The title is null only if initProjects has never run; then there is nothing to
            // strip.
            if (productTitle != null) {
                modleProjects.removeAllViews();
                modleProjects.addView(productTitle);
            }

            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(listHead);
            }
            // An empty best-deal adapter keeps the header visible while the list body is empty.
            listView.setAdapter(new HomePageListAdapter(getContext(), new ArrayList<BoutiqueProject>(), HomePageListAdapter.LIST_TYPE));
            // Null data makes onResume show the no-data view and lets a later two-argument
            // pushData fill the page again.
            allDadas = null;
            System.gc();
        }

    }

    /**
     * Rebuilds all header blocks from allDadas in header order: modules, timed specials with a
     * fresh timer, countries, then subjects, and finally the best-deal list.
     */
    public void reloadModle() {
        modleParent.removeAllViews();
        initModle();

        // The old timed-special view and timer must go first, since initTime adds a new view and
        // starts a new timer.
        moldeTime.removeView(timeModles);
        if (timer != null) {
            timer.cancel();
        }
        initTime();

        for (int i = 0; i < countryViews.size(); i++) {
            modleCountry.removeView(countryViews.get(i));
        }
        initCountries();

        // Resetting to just the title stops initProjects from appending a second copy of every
        // subject.
        if (productTitle != null) {
            modleProjects.removeAllViews();
            modleProjects.addView(productTitle);
            initProjects();
        } else {
            initProjects();
        }

        // The header is added only when missing, so rebuilding never stacks two copies.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(listHead);
        }
        listView.setAdapter(new HomePageListAdapter(getContext(), getBestdealList(), HomePageListAdapter.LIST_TYPE));
    }

    @Override
    public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {
        // Stores "tIndex" as "0" in DbHelper before asking the fragment to reload this pager;
        // pushData later closes the refresh animation.
        DbHelper.getInstance(getContext()).put("tIndex", "0");
        ((HomePageFragment) getFragment()).refreshDatas(getIndex(), 1, getCoder());
    }

    /**
     * Pull-up is disabled in initView, so this is never needed.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        try {
            // setOnScrollListener reports once from initView, inside the constructor, before
            // addPager hands the fragment on.
            if (getFragment() == null) return;
            System.out.println(listHead.getY());
            // Once the header has scrolled more than 300 px above the list top, the fragment is
            // told to show its back-to-top state, and to hide it otherwise; any exception is
            // printed and swallowed.
            if (getFragment() != null && listHead.getY() <= -300) {
                ((HomePageFragment) getFragment()).updateToTopState(true);
            } else {
                ((HomePageFragment) getFragment()).updateToTopState(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scroll state changes need no handling; onScroll covers the back-to-top logic.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
