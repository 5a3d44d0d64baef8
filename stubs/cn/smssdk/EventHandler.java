// Plain stand-in for SMSSDK (SMS sign-in; no registry serves it): receives the result of each
// SMSSDK step.
package cn.smssdk;

public abstract class EventHandler {
    public abstract void afterEvent(int event, int result, Object data);
}
