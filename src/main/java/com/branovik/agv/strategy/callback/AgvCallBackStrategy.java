/*
 * Contract for AGV task callback handlers: getTaskType names the task type a handler serves, and
 * execute applies one callback to the task. incrementNumerator advances progress strings written
 * in numerator/denominator form.
 */
package com.branovik.agv.strategy.callback;

import cn.hutool.core.util.StrUtil;

import com.branovik.agv.model.WmsAgvTask;
import com.branovik.agv.vo.AgvCallbackRequest;

public interface AgvCallBackStrategy {

    String getTaskType();

    void execute(AgvCallbackRequest param, WmsAgvTask wmsAgvTask);

    /**
     * Adds one to the numerator: "1/3" gives "2/3", and " 2 / 5" gives "3/5" because both parts
     * are trimmed. Blank input, or input that "/" does not split into exactly two parts, comes
     * back unchanged. Non-integer parts throw IllegalArgumentException.
     */
    default String incrementNumerator(String fraction) {
        // 如果输入为空或null，返回原样
        if (StrUtil.isBlank(fraction)) {
            return fraction;
        }

        // 分割字符串，格式为"分子/分母"
        String[] split = fraction.split("/");

        // 检查分隔成功且长度为2
        if (split.length != 2) {
            return fraction; // 格式不正确，直接返回原字符串
        }

        // 解析分子和分母
        int numerator;
        int denominator;
        try {
            numerator = Integer.parseInt(split[0].trim());
            denominator = Integer.parseInt(split[1].trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("分子或分母必须是整数", e);
        }

        // 分子自增1
        numerator++;

        // 返回格式化的结果（保留原分隔符格式）
        return numerator + "/" + denominator;
    }

}
