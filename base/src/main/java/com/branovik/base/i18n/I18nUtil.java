package com.branovik.base.i18n;

import com.branovik.base.util.AppUtil;

import java.util.Locale;

import org.springframework.context.MessageSource;

public class I18nUtil {

    /**
     * The text of the code in the message bundles, or the code itself where they have none.
     */
    public static String getMessage(String code, Locale locale) {
        return AppUtil.getBean(MessageSource.class).getMessage(code, null, code, locale);
    }
}
