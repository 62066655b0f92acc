package cn.zaldarix.app.bean;

/**
 * Posted when a key is pressed on the order details screen.
 */
public class FromOrderDetailsEvent {
}
