/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package com.obtaro.weidai.ui.Me;

import com.obtaro.weidai.BaseActivity;

public class Certification extends BaseActivity
{
}
