/*
 * Receives the int result of an init or post-restore write step.
 */
package com.evmerel.cloud.backupsdk.open;

public interface ResultCallBack {

    void onFinish(int result);
}
