package com.branovik.agv.constant;

/**
 * Code prefixes end with a hyphen, so the number is appended directly; the remaining constants are
 * table names.
 */
public interface AgvConst {
    /**
     * 料箱编码前缀
     */
    String JB_LK = "JB-LK-";

    /**
     * 货位编码
     */
    String SH = "SH-";

    /**
     * 料盒编码
     */
    String LH = "LH-";

    /**
     * 容器编码
     */
    String ER = "ER-";

    /**
     * AGV容器取放物料记录 表名
     */
    String CONTAINER_TRANSPORT_ORDER = "ContainerTransportOrder";

    /**
     * 料盒出库任务消息 表名
     */
    String LHQ_OUTBOUND_ORDER = "LHQOutboundOrder";

    /**
     * 扶笔货位 泥料出库 表名
     */
    String FB_CONTAINER = "FbContainer";

}
