package com.branovik.agv.vo;

/**
 * A row of the AGV point export: the layout of AgvPointExcelVO, so that an exported sheet imports
 * back.
 */
public class WmsAgvPointExcelVO extends AgvPointExcelVO {
    private static final long serialVersionUID = 1L;
}
