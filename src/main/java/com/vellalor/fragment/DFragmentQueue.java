/*
 * Keeps a hand-run back stack of DFragment objects and calls their lifecycle methods directly.
 * There are three layers: a main fragment at the bottom, a list of top fragments from which
 * currentTopIndex selects one (-1 means main), and a tag-keyed stack. In that stack memoryTagList
 * index 0 is the front and memoryTask maps each tag to its fragment. Transitions call onPause on
 * the fragment leaving, onResume on the one entering, onStop on the leaving one, then onStart or
 * onRestart on the entering one. Fragments dropped from the stack get onDestroy. A continue
 * fragment can be shown over the front entry and is dismissed first on back.
 */
package com.vellalor.fragment;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DFragmentQueue {

    /**
     * Kept in step with memoryTagList: each tag in the list has its fragment here.
     */
    private Map<String, DFragment> memoryTask = new HashMap<String, DFragment>(5);
    /**
     * New tags are inserted at index 0, so index 0 is what is shown and higher indexes are older
     * entries.
     */
    private List<String> memoryTagList = new ArrayList<String>();

    private DFragment mainFragment;
    private DFragment continueFragment;

    /**
     * Filled by addTop and addressed by position through currentTopIndex.
     */
    private List<DFragment> topFragments = new ArrayList<DFragment>();

    /**
     * -1 means the main fragment sits beneath the tag stack; any other value selects an entry of
     * topFragments.
     */
    private int currentTopIndex = -1;

    /**
     * True from showContinueFragment until the next fowordFragment.
     */
    private boolean isContinueFragmentShowed;

    public int getCurrentTopIndex() {
        return currentTopIndex;
    }

    public void setCurrentTopIndex(int currentTopIndex) {
        this.currentTopIndex = currentTopIndex;
    }

    public DFragment getContinueFragment() {
        return continueFragment;
    }

    public void addTop(DFragment fragment) {
        topFragments.add(fragment);
    }

    /**
     * The fragment is marked as a continue view and its onCreate runs at once with its arguments.
     * Null leaves the previous continue fragment in place.
     */
    public void setContinueFragment(DFragment continueFragment) {
        if (continueFragment != null) {
            this.continueFragment = continueFragment;
            continueFragment.setContinueView(true);
            Bundle bundle = continueFragment.getArguments();
            continueFragment.onCreate(bundle);
        }
    }

    /**
     * Counts the main fragment plus the stack entries; top fragments and the continue fragment are
     * not counted. For example, main plus two tags gives 3.
     */
    public int getCount() {
        return mainFragment == null ? 0 : memoryTask.size() + 1;
    }

    public DFragment getMainFragment() {
        return mainFragment;
    }

    /**
     * Only meaningful while a top fragment is selected; with index -1, ArrayList.get throws.
     */
    public DFragment getCurrentTopFragment() {
        return topFragments.get(currentTopIndex);
    }

    public void setMainFragment(DFragment mainFragment) {
        // Only the first non-null main fragment is accepted. It runs onCreate, onResume and
        // onStart right away.
        if (this.mainFragment == null && mainFragment != null) {
            this.mainFragment = mainFragment;
            Bundle bundle = mainFragment.getArguments();
            mainFragment.onCreate(bundle);
            mainFragment.onResume();
            mainFragment.onStart();
        }
    }

    /**
     * 显示继续浏览状态的view
     */
    public void showContinueFragment() {
        // Reads index 0, so at least one stack entry must exist. The flag makes a second call do
        // nothing.
        if (continueFragment != null && !isContinueFragmentShowed) {
            isContinueFragmentShowed = true;
            String nextTag = memoryTagList.get(0);
            DFragment nextFragment = memoryTask.get(nextTag);
            nextFragment.onPause();
            continueFragment.onResume();
            nextFragment.onStop();
            continueFragment.onStart();
        }
    }

    /**
     * 获取到最前面的fragment
     *
     * @return
     */
    public DFragment getTopFragment() {
        // The continue fragment wins while shown, then the front stack entry; neither main nor a
        // top fragment is ever returned.
        return isContinueFragmentShowed ? continueFragment : memoryTagList.size() > 0 ? memoryTask.get(memoryTagList.get(0)) : null;
    }

    /**
     * 通过fragment的tag查询fragment
     *
     * @param tag
     * @return
     */
    public DFragment findFragmentWithTag(String tag) {
        return memoryTask.get(tag);
    }

    /**
     * 切换到下一页的fragment
     */
    public void toNextFragment() {
        // Expects the new tag to have just been put at index 0, so index 1 is the fragment being
        // left. With one entry, the one left is main or the selected top fragment; with an empty
        // stack nothing happens.
        if (memoryTagList.size() > 1) {
            String currentTag = memoryTagList.get(1);
            String nextTag = memoryTagList.get(0);

            DFragment currentFragment = memoryTask.get(currentTag);
            DFragment nextFragment = memoryTask.get(nextTag);

            currentFragment.onPause();
            nextFragment.onResume();
            currentFragment.onStop();
            nextFragment.onStart();
        } else if (memoryTagList.size() == 1) {
            DFragment current;
            if (currentTopIndex == -1) {
                current = mainFragment;
            } else {
                current = topFragments.get(currentTopIndex);
            }
            String nextTag = memoryTagList.get(0);
            DFragment nextFragment = memoryTask.get(nextTag);
            current.onPause();
            nextFragment.onResume();
            current.onStop();
            nextFragment.onStart();
        }
    }

    /**
     * 切换到下一页的fragment
     */
    public void toNextFragmentNoCach() {
        // The left entry is taken out and destroyed after the new one starts. For example, [B, A]
        // becomes [B] and A gets onDestroy.
        if (memoryTagList.size() > 1) {
            String currentTag = memoryTagList.remove(1);
            String nextTag = memoryTagList.get(0);
            DFragment currentFragment = memoryTask.remove(currentTag);
            DFragment nextFragment = memoryTask.get(nextTag);
            currentFragment.onPause();
            nextFragment.onResume();
            currentFragment.onStop();
            nextFragment.onStart();
            currentFragment.onDestroy();
        } else {
            // With a single stacked entry, the fragment being left lies beneath the stack and
            // stays, as in toNextFragment.
            toNextFragment();
        }
    }

    /**
     * 回前一页的fragment
     */
    public boolean fowordFragment() {
        // Returns false only when there is nothing to go back to: no continue fragment showing, an
        // empty stack and main already selected.
        boolean isFowordSuccess = true;
        if (isContinueFragmentShowed) {
            isContinueFragmentShowed = false;
            String fowordTag = memoryTagList.get(0);
            DFragment fowordFragment = memoryTask.get(fowordTag);
            continueFragment.onPause();
            // A back bundle hands a result to the revealed fragment through onBackResume in place
            // of a plain onResume.
            if (continueFragment.getBackBundle() != null) {
                fowordFragment.onBackResume(continueFragment.getBackCode(), continueFragment.getBackBundle());
            } else {
                fowordFragment.onResume();
            }
            continueFragment.onStop();
            fowordFragment.onRestart();
        } else if (memoryTagList.size() > 1) {
            // The front entry is dropped, and the one beneath it becomes the new index 0.
            String currentTag = memoryTagList.remove(0);
            String fowordTag = memoryTagList.get(0);
            DFragment currentFragment = memoryTask.remove(currentTag);
            DFragment fowordFragment = memoryTask.get(fowordTag);
            currentFragment.onPause();
            if (currentFragment.getBackBundle() != null) {
                fowordFragment.onBackResume(currentFragment.getBackCode(), currentFragment.getBackBundle());
            } else {
                fowordFragment.onResume();
            }
            currentFragment.onStop();
            fowordFragment.onRestart();
            currentFragment.onDestroy();
        } else if (memoryTagList.size() == 1) {
            String currentTag = memoryTagList.remove(0);
            DFragment currentFragment = memoryTask.remove(currentTag);


            DFragment fowordFragment;
            if (currentTopIndex == -1) {
                fowordFragment = mainFragment;
            } else {
                fowordFragment = topFragments.get(currentTopIndex);
            }

            currentFragment.onPause();
            if (currentFragment.getBackBundle() != null) {
                fowordFragment.onBackResume(currentFragment.getBackCode(), currentFragment.getBackBundle());
            } else {
                fowordFragment.onResume();
            }
            currentFragment.onStop();
            fowordFragment.onRestart();
            currentFragment.onDestroy();
        } else {
            // With an empty stack, a selected top fragment gives way to main and the index returns
            // to -1.
            if (currentTopIndex == -1) {
                isFowordSuccess = false;
            } else {
                DFragment current = topFragments.get(currentTopIndex);
                current.onPause();
                if (current.getBackBundle() != null) {
                    mainFragment.onBackResume(current.getBackCode(), current.getBackBundle());
                } else {
                    mainFragment.onResume();
                }
                current.onStop();
                mainFragment.onRestart();
                currentTopIndex = -1;
            }
        }

        return isFowordSuccess;
    }

    /**
     * 替换fragment而不缓存
     */
    public void replaceNoCathe(DFragment fragment, String tag) {
        // Needs at least one stack entry, since removing index 0 from an empty list throws.
        fragment.setTag(tag);
        // Taken out before the map is emptied, so the old front fragment can still get its
        // pause, stop and destroy calls.
        DFragment currentFragment = memoryTask.remove(memoryTagList.remove(0));
        // Unlike clearAll, this keeps mainFragment. Afterwards the stack holds only the new tag.
        memoryTask.clear();
        memoryTagList.clear();
        memoryTagList.add(tag);
        memoryTask.put(tag, fragment);
        currentFragment.onPause();
        fragment.onResume();
        currentFragment.onStop();
        fragment.onStart();
        currentFragment.onDestroy();
    }

    /**
     * 替换到顶层的fragment
     *
     * @param index
     * @param fragment
     */
    public void replaceToTop(int index, DFragment fragment) {
        // Does nothing if the fragment is already started or restarted. A destroyed fragment is
        // created again before being shown.
        if (fragment.getStatus() != DFragment.Life_status.onStart
                && fragment.getStatus() != DFragment.Life_status.onRestart) {
            if (fragment.getStatus() == DFragment.Life_status.onDisdroy) {
                Bundle bundle = fragment.getArguments();
                fragment.onCreate(bundle);
            }
            if (memoryTagList.size() > 0) {
                int size = memoryTagList.size();
                for (int i = 0; i < size - 1; i++) {
                    // Each pass pops the front, so the loop destroys every entry except the oldest
                    // one.
                    memoryTask.remove(memoryTagList.remove(0)).onDestroy();
                }
                // Pops the remaining entry back to the main or current top fragment, which then
                // gives way to the new fragment below.
                fowordFragment();
            }
            // If the chosen top fragment is already the selected one, no lifecycle calls are made
            // and only the index is stored.
            if (currentTopIndex == -1) {
                mainFragment.onPause();
                fragment.onResume();
                mainFragment.onStop();
                fragment.onStart();
            } else if (topFragments.get(currentTopIndex) != fragment) {
                DFragment oldFragment = topFragments.get(currentTopIndex);
                oldFragment.onPause();
                fragment.onResume();
                oldFragment.onStop();
                fragment.onStart();
            }
            // The index is stored unchecked; getCurrentTopFragment and later calls use it directly.
            currentTopIndex = index;
        }
    }

    /**
     * 返回主页面
     */
    public void replaceToMain() {
        // Older entries from index 1 up are destroyed without pause or stop because they are not
        // visible. The front entry then goes through pause, stop and destroy around main's resume
        // and restart.
        if (memoryTagList.size() > 0) {
            int size = memoryTagList.size();
            for (int i = 1; i < size; i++) {
                String memoryTag = memoryTagList.remove(1);
                DFragment fragment = memoryTask.remove(memoryTag);
                fragment.onDestroy();
            }
            String currentTag = memoryTagList.remove(0);
            DFragment currentFragment = memoryTask.remove(currentTag);
            currentFragment.onPause();
            mainFragment.onResume();
            currentFragment.onStop();
            mainFragment.onRestart();
            currentFragment.onDestroy();
        } else if (currentTopIndex != -1) {
            DFragment currentFragment = topFragments.get(currentTopIndex);
            currentFragment.onPause();
            mainFragment.onResume();
            currentFragment.onStop();
            mainFragment.onRestart();
        }
        currentTopIndex = -1;
    }

    /**
     * 通过tag替换fragment
     *
     * @param tag
     */
    public void replaceByTag(String tag) {
        // Acts only with three or more entries. For example, [D, C, B, A] with tag B drops C, then
        // back removes D and shows B. If the tag is absent, C, B and A are all removed, and back
        // from D returns to main or the top fragment.
        if (memoryTagList.size() >= 3) {
            clearFragmentBeforeTheTag(tag);
            fowordFragment();
        }
    }

    /**
     * 删除tag之前的所有fragment
     *
     * @param tag
     */
    public void clearFragmentBeforeTheTag(String tag) {
        // Always reads index 1 and stops at the first match. Removed entries get only onDestroy
        // since they were never on screen.
        int size = memoryTagList.size();
        for (int i = 1; i < size; i++) {
            String memoryTag = memoryTagList.get(1);
            if (memoryTag.equals(tag)) {
                break;
            } else {
                memoryTagList.remove(1);
                DFragment fragment = memoryTask.remove(memoryTag);
                fragment.onDestroy();
            }
        }
    }

    /**
     * 替换fragment
     *
     * @param fragment
     * @param tag
     */
    public synchronized void replaceFragment(DFragment fragment, String tag) {
        // The fragment is queued first, so that toNextFragment finds it at index 0.
        addFragmentToTask(fragment, tag);
        toNextFragment();
    }

    /**
     * 替换fragment而不存储
     *
     * @param fragment
     * @param tag
     */
    public synchronized void replaceFragmentNoCach(DFragment fragment, String tag) {
        // A tag already queued adds nothing, so nothing is left or destroyed either.
        if (isInQueue(tag)) {
            return;
        }
        addFragmentToTask(fragment, tag);
        toNextFragmentNoCach();
    }

    /**
     * 添加fragment在队列里面
     *
     * @param fragment
     * @param tag
     */
    public synchronized void addFragmentToTask(DFragment fragment,
                                               String tag) {
        // A tag already queued is ignored, and that fragment is neither created nor stored.
        // Otherwise onCreate runs before the fragment becomes the front entry.
        if (!isInQueue(tag)) {
            fragment.setTag(tag);
            Bundle bundle = fragment.getArguments();
            fragment.onCreate(bundle);
            memoryTask.put(tag, fragment);
            memoryTagList.add(0, tag);
        }
    }

    /**
     * 判断标签是否再队列中
     */
    public boolean isInQueue(String tag) {

        // A null tag never counts as queued, so addFragmentToTask will insert it.
        if (tag == null)
            return false;

        for (String str : memoryTagList) {
            if (tag.equals(str)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 清空所有list
     */
    public void clearAll() {
        // References are dropped without any lifecycle calls. Top fragments, the index and the
        // continue fragment are kept. With main cleared, setMainFragment accepts a new main again.
        mainFragment = null;
        memoryTask.clear();
        memoryTagList.clear();
    }

}
