/*
 * Indicator styles that ConfigManager.getChannelIndicator chooses from by platform and gender.
 */
package com.prirator.app.community.util;

public enum LoadingDialogIndicator
{
    BOY, GIRL,KID,LIFE_STYLE, SPECIAL_BG,YOHO_NOW
}
