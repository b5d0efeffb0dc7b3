/*
 * Shows the home page's fast-moving-goods tab: a banner header over a product list, with a cart
 * bar that shows the item count and the total price. The list, cart bar and refresh views are
 * looked up on the first pushData that carries a HomepageEpaq. Each such push rebuilds the banner
 * pages and the adapter from its data and rereads the cart totals kept by the application. Adding
 * a product goes through startAnim: it sends the add through EpaqCore, animates the product image
 * and raises the application's totals, and the bar is redrawn when the animation ends. Refresh and
 * load-more set the page number and ask the home fragment for data, which comes back through
 * pushData.
 */
package com.lanvitor.hnc.controller.ui.homepage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.PagerView;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.adapter.EpaqImageHolderView;
import com.lanvitor.hnc.controller.ui.homepage.adapter.HomepageEpaqAdapter;
import com.lanvitor.hnc.model.core.EpaqCore;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.model.enity.homepage.BoutiqueProject;
import com.lanvitor.hnc.model.enity.homepage.HomepageEpaq;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.ViewUtils;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要快消品界面
 */
public class HomepageEpaqPager extends PagerView implements IAsycExcuter, PullToRefreshLayout1.OnRefreshListener, OnItemClickListener {

    private ListView list;
    /**
     * Only the banner is created in initView. It becomes the list header on the first push that
     * carries data.
     */
    private ConvenientBanner<HomepageEpaq.LunBo> headView;
    private HomepageEpaq epaq;
    private PullToRefreshLayout1 refreshLayou;
    private MainActivity mainActivity;
    /**
     * The page last requested, starting at 1.
     */
    private int page = 1;
    private View toolBar;
    private ImageView cardView;
    private TextView priceView;
    private TextView countView;
    /**
     * The totals shown in the cart bar. They are copied from HncApplication on each push and after
     * each added product.
     */
    private double currentPrice;
    private int currentCardCount;
    private Animation anim;
    private EpaqCore mCore;
    private ImageView animImage;
    public HomepageEpaqPager(Context context) {
        super(context);
        // The pager passes itself as the callback that receives EpaqCore's results in
        // excuteFinish.
        mCore = new EpaqCore(context, this);
    }

    @Override
    public void initView() {
        headView = new ConvenientBanner<>(getContext());

    }

    @Override
    public void onResume() {
        super.onResume();
        if (epaq == null) {
            ((MainActivity) getContext()).addNoDataView(this, true, ((HomePageFragment) getFragment()).getHs_activity_tabbar());
        } else {
            ((MainActivity) getContext()).dissMissNodata();
        }
        // The banner turns every 4000 ms while the page is resumed, and onPause stops it.
        headView.startTurning(4000);
    }

    @Override
    public Object pushData(Object... obj) {
        // mainActivity must be set before the first-time setup below, because createAnim loads the
        // animation with it.
        mainActivity = (MainActivity) getContext();
        // refreshLayou is null until the first push with data. Before that there are no indicators
        // to close.
        if (refreshLayou != null) {
            refreshLayou.refreshFinish(0);
            refreshLayou.loadmoreFinish(0);
        }
        if (obj != null && obj[0] != null) {
            // A two-argument push is only used while no data has been shown yet. Once epaq is set,
            // it is dropped here after the indicators are closed.
            if (obj.length == 2 && epaq != null) {
                return null;
            }
            ((MainActivity) getContext()).dissMissNodata();
            // A null refreshLayou marks the first push with data. Views are looked up, the cart
            // bar is shown, the banner is added as the list header and the animation is built, all
            // once.
            if (refreshLayou == null) {
                refreshLayou = (PullToRefreshLayout1) findViewById(R.id.homepage_project_refresh_view);
                refreshLayou.setOnRefreshListener(this);
                toolBar = (View) findViewById(R.id.homepage_epaq_toolbar);
                list = (ListView) findViewById(R.id.homepage_direct_mail_list);
                cardView = (ImageView) findViewById(R.id.homepage_epaq_toolbar_card);
                priceView = (TextView) findViewById(R.id.homepage_epaq_toolbar_text);
                countView = (TextView) findViewById(R.id.homepage_epaq_toolbar_count);
                animImage = (ImageView) findViewById(R.id.anim_img);
                countView.setBackground(getDefaultBackground());
                toolBar.setVisibility(View.VISIBLE);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                headView.setLayoutParams(lp);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cart URL comes from the application and is passed to the web view as
                        // both of its arguments.
                        String url = HncApplication.getInstance().getCartUrl();
                        ((MainActivity) getContext()).toWebView(url, url);
                    }
                });
                list.addHeaderView(headView);
                mainActivity.setViewHeight(2, 1, headView);
                createAnim();
            }
            epaq = (HomepageEpaq) obj[0];
            // The totals are reread from the application on every push, so a refresh shows the
            // totals that startAnim last wrote back.
            currentCardCount = HncApplication.getInstance().getCartCount();
            currentPrice = HncApplication.getInstance().getCartPrice();
            countView.setText(currentCardCount + "");
            updateToolBar();
            headView.setPages(new CBViewHolderCreator<EpaqImageHolderView>() {

                @Override
                public EpaqImageHolderView createHolder() {
                    return new EpaqImageHolderView(getContext());
                }
            }, epaq.lunbo).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).setPageIndicatorAlign(ConvenientBanner
                    .PageIndicatorAlign
                    .ALIGN_PARENT_RIGHT)
                    .setOnItemClickListener(this);
            // Each page change animates over 2000 ms, within the 4000 ms turning interval set in
            // onResume.
            headView.setScrollDuration(2000);
            // A new adapter is built from this push's deals on every push, so the list holds only
            // the latest page, not an accumulated one.
            list.setAdapter(new HomepageEpaqAdapter(getContext(), getProjects(), this));
            return super.pushData(obj);
        }
        return null;
    }

    public void createAnim() {
        anim = AnimationUtils.loadAnimation(mainActivity, R.anim.epaq_anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the flying image lands, it is hidden, and both this pager's cart bar and
                // the fragment's bar are redrawn from the totals that startAnim already raised.
                animImage.setVisibility(View.GONE);
                updateToolBar();
                ((HomePageFragment) getFragment()).updateToolBar();
            }
        });
    }

    public void updateToolBar() {
        countView.setText(currentCardCount + "");
        // The count badge is 12 dp wide for one digit and 24 dp wide from 10 upward. For example,
        // 9 gives 12 dp and 10 gives 24 dp.
        if (currentCardCount < 10) {
            ViewUtils.setViewWidth(countView, dipToPixels(12));
        } else {
            ViewUtils.setViewWidth(countView, dipToPixels(24));
        }
        // The price is concatenated as a double, so 20 shows as "20.0" and 19.9 as "19.9".
        priceView.setText("合计：￥" + currentPrice + "（免运费）");
    }

    @Override
    public void toTop() {
        super.toTop();
        list.setSelection(0);
    }

    public void startAnim(final BoutiqueProject project) {
        // The add request is sent before the image loads. If the image fails to load, the totals
        // and the cart bar are not changed here.
        mCore.addShoping(project.getId());
        ImageLoader.getInstance().displayImage(project.getImgUrl(), animImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                animImage.setVisibility(View.VISIBLE);
                animImage.startAnimation(anim);
                // The totals go on from the application's, which login and the home page's cart
                // request keep current, and are written back so that later pushes reread them.
                currentPrice = HncApplication.getInstance().getCartPrice() + project.getCurrentPrice();
                currentCardCount = HncApplication.getInstance().getCartCount() + 1;
                HncApplication.getInstance().setCartCount(currentCardCount);
                HncApplication.getInstance().setCartPrice(currentPrice);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    private ShapeDrawable getDefaultBackground() {
        int r = dipToPixels(8);
        // Eight radii give both the x and y radius for each of the four corners, all 8 dp, for a
        // rounded badge behind the count.
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        //制定填充的颜色
        drawable.getPaint().setColor(getContext().getResources().getColor(R.color.homepage_title_color));
        return drawable;
    }

    /**
     * The pixel value is truncated, not rounded. For example, 8 dp at a density of 1.33 is 10.64
     * px, which becomes 10.
     */
    private int dipToPixels(int dipValue) {
        Resources r = getContext().getResources();
        float px = TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
        return (int)px;
    }
    @Override
    public void initData() {

    }

    /**
     * Each deal becomes a BoutiqueProject. The deal's price goes into the project's current price,
     * and its currentPrice goes into the past price. The current price is what startAnim adds to
     * the total.
     */
    public List<BoutiqueProject> getProjects() {
        List<BoutiqueProject> projects = new ArrayList<BoutiqueProject>();
        for (int i = 0; i < epaq.epaqdeal.size(); i++) {
            BoutiqueProject project = new BoutiqueProject();
            project.setId(epaq.epaqdeal.get(i).dealId);
            project.setImgUrl(epaq.epaqdeal.get(i).dealDefaultImage);
            project.setName(epaq.epaqdeal.get(i).title);
            project.setCurrentPrice(epaq.epaqdeal.get(i).price);
            project.setPastPrice(epaq.epaqdeal.get(i).currentPrice);
            project.setPv(epaq.epaqdeal.get(i).pv);
            project.setGotoUrl(epaq.epaqdeal.get(i).gotoUrl);
            projects.add(project);
        }
        return projects;
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.homepage_direct_mail_page;
    }

    @Override
    public void excuteFinish(Object... obj) {

    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getContext()).dissMissNodata();
        headView.stopTurning();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {
        // Refresh goes back to page 1 and sets the "tepaq" key in DbHelper to "0" before asking
        // the fragment to fetch again.
        page = 1;
        DbHelper.getInstance(getContext()).put("tepaq", "0");
        ((HomePageFragment) getFragment()).refreshDatas(getIndex(), page, getCoder());
    }

    @Override
    public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {
        // The page number starts at 1 and advances before the request, so the first load-more asks
        // for page 2. It is not reset here if the load fails.
        page += 1;
        ((HomePageFragment) getFragment()).refreshDatas(getIndex(), page, getCoder());
    }
}
