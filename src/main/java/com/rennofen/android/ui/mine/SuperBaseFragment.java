/*
 * Abstract IBaseFragment subtype whose package-private getPayCode can only be implemented by
 * subclasses in this package.
 */
package com.rennofen.android.ui.mine;

import com.rennofen.android.base.ibase.IBaseFragment;

public abstract class SuperBaseFragment extends IBaseFragment {
    /**
     * 可以在子类中调用
     *
     * @return 返回支付的code返回
     */
    abstract String getPayCode();
}
