/*
 * Two-valued marker that tells rewarded content apart from non-rewarded content.
 */
package app.vast;

public enum RewardType {
    NonRewarded,
    Rewarded
}
