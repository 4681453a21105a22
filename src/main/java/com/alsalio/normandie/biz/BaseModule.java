/*
 * Abstract lifecycle contract that each business module implements: hooks for becoming active,
 * inactive, logged in and logged out.
 */
package com.alsalio.normandie.biz;

/**
 * Function:模型层
 *
 */
public abstract class  BaseModule {
    public abstract void becomeActive();

    public abstract void becomeUnActive();

    public abstract void becomeLogin();

    public abstract void becomLoginOut();

}
