/*
 * Builds an HtmlBean from a page by running four separate lookups on the same url, each opening
 * its own htmlparser Parser with UTF-8 encoding and a single-class node filter. The lookups take
 * the first title, the first absolute .jpg or .png image source, and the content of the meta tags
 * named description and brief. parse bundles the four steps into one Runnable handed to
 * ThreadManager and delivers the bean only through the callback. Each lookup catches its own
 * exceptions, so one failure leaves just that field unset and the rest still run.
 */
package com.lanvitor.hnc.model.enity;

import com.lanvitor.hnc.model.thread.ThreadManager;

import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.filters.OrFilter;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.tags.MetaTag;
import org.htmlparser.tags.TitleTag;
import org.htmlparser.util.NodeList;

public class HtmlparseDao {

    /**
     * Receives the bean after all four lookups have run, including when some of them failed or
     * found nothing.
     */
    public interface HTMLParserItf {

        public void onPaserEnd(HtmlBean htmlBean);
    }

    /**
     * Returns no result itself; the work goes to ThreadManager's excute, and the filled bean
     * reaches interf at the end of the Runnable.
     */
    public static void parse(final String url, final HTMLParserItf interf) {
        ThreadManager.getInstance().excute(new Runnable() {

            @Override
            public void run() {
                // The steps do not depend on each other, and each builds a new Parser from url.
                HtmlBean htmlBean = new HtmlBean();
                HtmlparseDao.setHtmlBeanTitle(url, htmlBean);
                HtmlparseDao.setHtmlBeanImage(url, htmlBean);
                HtmlparseDao.setHtmlBeanDescripion(url, htmlBean);
                HtmlparseDao.setHtmlBeanBrief(url, htmlBean);
                // With a null interf all lookups still run and the bean is then dropped.
                if (interf != null) {
                    interf.onPaserEnd(htmlBean);
                }
            }
        });
    }

    /**
     * Sets the title from the first title tag only; with no title tag, or a failing parse, the
     * title stays unset.
     */
    @SuppressWarnings("unchecked")
    private static void setHtmlBeanTitle(String url, HtmlBean htmlBean) {
        try {
            Parser parser = new Parser(url);
            parser.setEncoding("UTF-8");
            OrFilter orFilter = new OrFilter(new NodeClassFilter[] { new NodeClassFilter(TitleTag.class) });
            NodeList nodeList = parser.parse(orFilter);
            String string;
            for (int i = 0; i < nodeList.size(); i++) {
                Node tag = nodeList.elementAt(i);
                if (tag instanceof TitleTag) {
                    TitleTag titleTag = (TitleTag)tag;
                    string = titleTag.getTitle();
                    htmlBean.setTitle(string);
                    return;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private static void setHtmlBeanImage(String url, HtmlBean htmlBean) {
        try {
            Parser parser = new Parser(url);
            parser.setEncoding("UTF-8");
            OrFilter orFilter = new OrFilter(new NodeClassFilter[] { new NodeClassFilter(ImageTag.class) });
            NodeList nodeList = parser.parse(orFilter);
            String string;
            for (int i = 0; i < nodeList.size(); i++) {
                Node tag = nodeList.elementAt(i);
                if (tag instanceof ImageTag) {
                    ImageTag imageTag = (ImageTag)tag;
                    string = imageTag.getAttribute("src");
                    if (string != null && string.startsWith("http://")
                            && (string.toLowerCase().endsWith(".jpg")
                            || string.toLowerCase().endsWith(".png"))) {
                        htmlBean.setImage(string);
                        return;
                    }
                }
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Public and synchronous, so a direct call parses on the caller's thread. The meta name must
     * match exactly and case-sensitively, so a tag named Description is skipped, and only the
     * first match is used.
     */
    @SuppressWarnings("unchecked")
    public static void setHtmlBeanDescripion(String url, HtmlBean htmlBean) {
        try {
            Parser parser = new Parser(url);
            parser.setEncoding("UTF-8");
            OrFilter orFilter = new OrFilter(new NodeClassFilter[] { new NodeClassFilter(MetaTag.class) });
            NodeList nodeList = parser.parse(orFilter);
            String string;
            for (int i = 0; i < nodeList.size(); i++) {
                Node tag = nodeList.elementAt(i);
                if (tag instanceof MetaTag) {
                    MetaTag metaTag = (MetaTag)tag;
                    string = metaTag.getMetaTagName();
                    if ("description".equals(string)) {
                        string = metaTag.getMetaContent();
                        htmlBean.setDescription(string);
                        return;
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as setHtmlBeanDescripion but for the meta name brief; it is also public and runs
     * on the caller's thread.
     */
    @SuppressWarnings("unchecked")
    public static void setHtmlBeanBrief(String url, HtmlBean htmlBean) {
        try {
            Parser parser = new Parser(url);
            parser.setEncoding("UTF-8");
            OrFilter orFilter = new OrFilter(new NodeClassFilter[] { new NodeClassFilter(MetaTag.class) });
            NodeList nodeList = parser.parse(orFilter);
            String string;
            for (int i = 0; i < nodeList.size(); i++) {
                Node tag = nodeList.elementAt(i);
                if (tag instanceof MetaTag) {
                    MetaTag metaTag = (MetaTag)tag;
                    string = metaTag.getMetaTagName();
                    if ("brief".equals(string)) {
                        string = metaTag.getMetaContent();
                        htmlBean.setBrief(string);
                        return;
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
