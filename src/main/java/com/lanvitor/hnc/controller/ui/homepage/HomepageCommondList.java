/*
 * Shows a horizontal row of recommendation tiles, one per map in the list, each with an image, a
 * title, a price and an optional extra line. getView returns the container inflated in the
 * constructor and has createChild build the tiles with getItem on a ThreadManager worker, keeping
 * them in childViews. It then binds and attaches them on the Activity's UI thread. Each map is
 * read by the keys img, title, text, ctext and url, and a tap on a tile opens its url in a
 * WebFragment. With fromSubject set, at most eight tiles are built and the eighth becomes a "more"
 * link to the project given to setProject. fromSubject must be set before getView, and the context
 * must be a MainActivity.
 */
package com.lanvitor.hnc.controller.ui.homepage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.enity.homepage.Project;
import com.lanvitor.hnc.model.thread.ThreadManager;
import com.lanvitor.hnc.util.ScreenUtils;
import com.lanvitor.hnc.util.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 热门推荐
 */
public class HomepageCommondList {
    /**
     * Container inflated once in the constructor and returned by every getView call; the tiles go
     * into its childParent.
     */
    private View view;
    /**
     * Tiles built on the worker thread and read back by index on the UI thread; cleared at the
     * start of each build.
     */
    private List<View> childViews = new ArrayList<View>(8);
    private Context context;
    private LayoutInflater layoutInflater;
    private LinearLayout childParent;
    /**
     * Ids given to a tile's child views in getItem, so that createChild can find them again with
     * findViewById.
     */
    private int itemImgId = R.id.img;
    private int itemtitleId = R.id.title;
    private int itemtext_yId = R.id.text_y;
    private int itemtextId = R.id.text;
    private int itemtextcId = R.id.textc;

    /**
     * Kept by reference and read by index on the UI thread, one map per tile.
     */
    private List<Map<String, String>> list;
    public HomepageCommondList(Context context, List<Map<String, String>> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.homepage_commond_itm, null);
        childParent = (LinearLayout) view.findViewById(R.id.project_child_parent);
        childParent.removeAllViews();
        this.list = list;
    }

    /**
     * Read only when the "more" tile is tapped, for its type and h5url, so it must be set before
     * then when fromSubject is on.
     */
    private Project project;
    /**
     * When true, caps the row at eight tiles and turns tile index 7 into a "more" link.
     */
    private boolean fromSubject;

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public boolean isFromSubject() {
        return fromSubject;
    }

    public void setFromSubject(boolean fromSubject) {
        this.fromSubject = fromSubject;
    }

    /**
     * Each call starts a background build and returns at once. The tiles are attached later on the
     * UI thread, in place of those of an earlier call, so the returned view starts out empty.
     */
    public View getView() {
        createChild();
        return view;
    }

    /**
     * 单个元素
     */
    public View getItem() {
        // Builds one tile in code: a vertical column with a 120dp square image, a title, a price
        // row and a hidden extra line. createChild relies only on the ids set here to look up the
        // child views.
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        // createChild adds the tile with its own LayoutParams, and those replace these.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = ScreenUtils.dp2px(context, 10);
        lp.bottomMargin = ScreenUtils.dp2px(context, 5);
        lp.leftMargin = ScreenUtils.dp2px(context, 5);
        layout.setLayoutParams(lp);

        LinearLayout.LayoutParams childeLp1 = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 120), ScreenUtils.dp2px(context, 120));
        ImageView img = new ImageView(context);
        img.setId(itemImgId);
        layout.addView(img, childeLp1);

        //标题
        LinearLayout.LayoutParams childeLp2 = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 140), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textTitle = new TextView(context);
        textTitle.setId(itemtitleId);
        // Long titles are cut to two lines within the 140dp width and end with an ellipsis.
        textTitle.setMaxLines(2);
        textTitle.setTextSize(12);
        textTitle.setEllipsize(TextUtils.TruncateAt.END);
        textTitle.setTextColor(context.getResources().getColor(R.color.homepage_defualt_text_color));
        childeLp2.topMargin = ScreenUtils.dp2px(context, 3);
        textTitle.setGravity(Gravity.CENTER);
        textTitle.setLayoutParams(childeLp2);
        layout.addView(textTitle);

        //子元素
        LinearLayout.LayoutParams childeLp3 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER);
        layout.addView(line, childeLp3);

        //金额标
        LinearLayout.LayoutParams childeLp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView texty = new TextView(context);
        texty.setId(itemtext_yId);
        texty.setTextColor(context.getResources().getColor(R.color.homepage_defualt_price_color));
        texty.setTextSize(14);
        // The currency mark is fixed; only the amount next to it comes from the data.
        texty.setText("￥");
        childeLp4.topMargin = ScreenUtils.dp2px(context, 3);
        line.addView(texty, childeLp4);

        //金额
        LinearLayout.LayoutParams childeLp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textp = new TextView(context);
        textp.setId(itemtextId);
        textp.setTextColor(context.getResources().getColor(R.color.homepage_defualt_price_color));
        textp.setTextSize(14);
        childeLp5.topMargin = ScreenUtils.dp2px(context, 3);
        line.addView(textp, childeLp5);

        //长字符串
        LinearLayout.LayoutParams childeLp6 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textc = new TextView(context);
        textc.setId(itemtextcId);
        textc.setTextColor(context.getResources().getColor(R.color.gray));
        // Stays hidden unless an entry supplies a ctext value.
        textc.setVisibility(View.GONE);
        textc.setTextSize(13);
        textc.setGravity(Gravity.CENTER);
        childeLp6.topMargin = ScreenUtils.dp2px(context, 3);
        layout.addView(textc, childeLp6);
        return layout;
    }

    /**
     * 开启一个子线程加载
     */
    private void createChild() {
        // With fromSubject on, at most eight tiles are built, so 12 entries give 8. Otherwise
        // there is one tile per entry, so 12 entries give 12. With fromSubject on and 5 entries,
        // only 5 are built, index 7 never comes up and no "more" tile shows.
        final int size1 = list.size() > 8&&fromSubject?8:list.size();
        // The tiles are created off the UI thread, then handed to the UI thread below to be filled
        // and attached.
        ThreadManager.getInstance().excute(new Runnable() {
            @Override
            public void run() {
                // Drops the tiles of an earlier build, so indices 0 to size1-1 refer to this
                // build.
                childViews.clear();
                for (int i = 0; i < size1; i++) {
                    layoutInflater = LayoutInflater.from(context);
                    View i_view = getItem();
                    childViews.add(i_view);
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the tiles of any earlier call before this batch is added.
                        childParent.removeAllViews();
                        for (int i = 0; i < size1; i++) {
                            final View i_view = childViews.get(i);
                            ImageView img = (ImageView) i_view.findViewById(itemImgId);
                            TextView title = (TextView) i_view.findViewById(itemtitleId);
                            TextView text = (TextView) i_view.findViewById(itemtextId);
                            TextView cText = (TextView) i_view.findViewById(itemtextcId);
                            TextView yText  = (TextView) i_view.findViewById(itemtext_yId);
                            Map<String, String> map = list.get(i);
                            String imgUrl = map.get("img");
                            String titleT = map.get("title");
                            String textT = map.get("text");
                            String textC = map.get("ctext");
                            String url = map.get("url");
                            // The tile keeps its own url as its tag, and the normal click handler
                            // reads it back from the clicked view.
                            i_view.setTag(url);
                            if (null != textC) {
                                cText.setVisibility(View.VISIBLE);
                                cText.setText(textC);
                                TextViewUtil.addLine(cText);
                            }
                            title.setText(titleT);
                            text.setText(textT);
                            // Unlike the dp sizes in getItem, these margins are plain pixels.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            lp.leftMargin = 10;
                            lp.rightMargin = 10;
                            childParent.addView(i_view,lp);
                            // Tile index 7 with fromSubject on shows only the "more" image and
                            // does not use the entry's image, texts or url.
                            if (fromSubject&&i==7){
                                title.setVisibility(View.GONE);
                                text.setVisibility(View.GONE);
                                cText.setVisibility(View.GONE);
                                yText.setVisibility(View.GONE);
                                img.setImageResource(R.drawable.more);
                                i_view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Type 0 opens the project detail screen, with the Project
                                        // passed as the serializable "project" argument. Any other
                                        // type opens the project's h5url in a WebFragment.
                                        if (project.type == 0) {
                                            Bundle params = new Bundle();
                                            params.putSerializable("project", project);
                                            ProjectDetailFragment detail = new ProjectDetailFragment();
                                            detail.setArguments(params);
                                            ((MainActivity) context).getManager().replace(detail, "ProjectDetailFragment");
                                        } else {
                                            WebFragment webFragment = new WebFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", project.h5url);
                                            webFragment.setArguments(bundle);
                                            ((MainActivity) context).getManager().replace(webFragment, "webFragment");
                                        }
                                     }
                                });
                            } else {
                                i_view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WebFragment web = new WebFragment();
                                        Bundle b = new Bundle();
                                        b.putString("url", (String) v.getTag());
                                        web.setArguments(b);
                                        ((MainActivity) context).getManager().replace(web, "webxCommond");
                                    }
                                });
                                // Loads the entry's image with display options that MainActivity
                                // builds from the min_defualt drawable; the "more" tile skips
                                // this.
                                ImageLoader.getInstance().displayImage(imgUrl, img, ((MainActivity) context).getIDOptions(R.drawable.min_defualt));
                            }
                        }
                    }
                });
            }
        });
    }
}
