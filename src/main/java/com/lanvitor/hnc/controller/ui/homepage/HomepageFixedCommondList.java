/*
 * Shows a fixed row of eight recommendation tiles that are built once and then refilled from new
 * data. getView attaches the eight tiles made by getItem to the container inflated in the
 * constructor and keeps them in childViews. updateDatas then binds up to eight maps, read by the
 * keys img, title, text, ctext and url, to those tiles in place. Unused tiles are hidden instead
 * of removed, so the same views serve every refresh. With fromSubject set, the eighth tile becomes
 * a "more" link to the project given to setProject. getView must run before updateDatas, and the
 * context must be a MainActivity.
 */
package com.lanvitor.hnc.controller.ui.homepage;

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
import com.lanvitor.hnc.util.ScreenUtils;
import com.lanvitor.hnc.util.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 热门推荐
 */
public class HomepageFixedCommondList {
    /**
     * Container returned by getView; the tiles live inside its childParent.
     */
    private View view;
    /**
     * Tiles created by createChild; updateDatas reuses indices 0 to 7 on every call.
     */
    private List<View> childViews = new ArrayList<View>(8);
    private Context context;
    private LayoutInflater layoutInflater;
    private LinearLayout childParent;
    /**
     * Ids given to a tile's child views in getItem, so that updateDatas can find them again with
     * findViewById.
     */
    private int itemImgId = R.id.img;
    private int itemtitleId = R.id.title;
    private int itemtext_yId = R.id.text_y;
    private int itemtextId = R.id.text;
    private int itemtextcId = R.id.textc;

    public HomepageFixedCommondList(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.homepage_commond_itm, null);
        childParent = (LinearLayout) view.findViewById(R.id.project_child_parent);
    }

    /**
     * Read only when the "more" tile is tapped, for its type and h5url.
     */
    private Project project;
    /**
     * Read again on each updateDatas call, so a change takes effect at the next refresh.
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

    public View getView() {
        // Builds and attaches the tiles that updateDatas later fills; it must be called before any
        // updateDatas.
        createChild();
        return view;
    }

    /**
     * 单个元素
     */
    public View getItem() {
        // Builds one tile in code: a vertical column with a 120dp square image, a title, a price
        // row and a hidden extra line. Only the ids set here are used to find the child views
        // later.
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
     * 创建8个子元素
     */
    private void createChild() {
        // Tiles are created and attached at once on the calling thread, so they exist before any
        // data arrives; the margins of 10 are plain pixels.
        for (int i = 0; i < 8; i++) {
            layoutInflater = LayoutInflater.from(context);
            View i_view = getItem();
            childViews.add(i_view);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            childParent.addView(i_view, lp);
        }
    }

    /**
     * 刷新热门推荐
     */
    public void updateDatas(List<Map<String, String>> list) {
        // Changes views directly, so it must run on the UI thread. A null or empty list hides all
        // eight tiles; they keep their old content and come back on the next non-empty update.
        if (null == list || list.size() <= 0) {
            for (int i = 0; i < 8; i++) {
                childViews.get(i).setVisibility(View.GONE);
            }
            return;
        }
        // Entries past the eighth are ignored, so 10 entries fill all eight tiles. size decides
        // which tiles stay visible.
        int size = list.size();
        for (int i = 0; i < 8; i++) {
            final View i_view = childViews.get(i);
            ImageView img = (ImageView) i_view.findViewById(itemImgId);
            TextView title = (TextView) i_view.findViewById(itemtitleId);
            TextView text = (TextView) i_view.findViewById(itemtextId);
            TextView cText = (TextView) i_view.findViewById(itemtextcId);
            TextView yText = (TextView) i_view.findViewById(itemtext_yId);
            // Stays null for tiles beyond the list, which keep their earlier content and are
            // hidden below.
            Map<String, String> map = null;
            if (list.size() > i) {
                //有数据
                map = list.get(i);
            }
            if (null != map) {
                String imgUrl = map.get("img");
                String titleT = map.get("title");
                String textT = map.get("text");
                String textC = map.get("ctext");
                String url = map.get("url");
                i_view.setTag(url);
                // A null ctext hides that line, also when an earlier update showed one.
                if (null != textC) {
                    cText.setVisibility(View.VISIBLE);
                    cText.setText(textC);
                    TextViewUtil.addLine(cText);
                } else {
                    cText.setVisibility(View.GONE);
                }
                title.setText(titleT);
                text.setText(textT);
                // Loads the entry's image with display options that MainActivity builds from the
                // min_defualt drawable.
                ImageLoader.getInstance().displayImage(imgUrl, img, ((MainActivity) context).getIDOptions(R.drawable.min_defualt));
            }
            // Shown first so that a tile hidden by an earlier update comes back; the branches
            // below may hide it again.
            i_view.setVisibility(View.VISIBLE);
            // The eighth tile becomes "more" whenever fromSubject is set, even with fewer than
            // eight entries. With 3 entries, tiles 0 to 2 show data, tiles 3 to 6 are hidden and
            // tile 7 is "more". A tile with data shows its text views again after a "more" update.
            if (fromSubject && i == 7) {
                title.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
                cText.setVisibility(View.GONE);
                yText.setVisibility(View.GONE);
                img.setImageResource(R.drawable.more);
                i_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 opens the project detail screen, with the Project passed as the
                        // serializable "project" argument. Any other type opens the project's
                        // h5url in a WebFragment.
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
                // Tiles past the last entry are hidden: with 3 entries, indices 3 and up are
                // hidden, except index 7 when fromSubject is on.
                if (i > (size - 1)) {
                    i_view.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    yText.setVisibility(View.VISIBLE);
                    // Opens the tile's own url, read back from the tag set above.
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
                }
            }
        }
    }

}
