package cn.calsaza.nativeui.common.event;

/**
 * Posted when the pages must reload, e.g. after the user was logged out.
 */
public class EventOnPageRefresh {
}
