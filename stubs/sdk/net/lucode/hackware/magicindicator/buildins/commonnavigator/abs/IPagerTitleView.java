// Stand-in for the MagicIndicator library (not served): a title of the common navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The library's interface also declares onSelected and onDeselected.
 */
public interface IPagerTitleView {

    /** leavePercent 0 = still fully selected, 1 = fully left. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent 0 = not entered, 1 = fully selected. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
