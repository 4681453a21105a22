// Stand-in for Umeng update's dialog button listener (com.umeng.update.UmengDialogButtonListener).
package com.umeng.update;

public interface UmengDialogButtonListener {

    void onClick(int status);
}
