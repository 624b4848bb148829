/*
 * Declares an empty tracker base class with no members.
 */
package cn.prirator.analytics.trackers;

public class BaseTracker {
}
