package com.branovik.base.handler;

import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.handler.TenantLineHandler;
import com.branovik.base.context.WmsContext;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.StringValue;

/**
 * The tenant line of MyBatis-Plus on WHCENTER_ID_: fills and filters that column with the current
 * warehouse centre, for the tables that have it. It does neither while setThreadLocalIgnore is open
 * or no centre is set.
 */
public class WhcenterIdHandler implements TenantLineHandler {

    public static final String WHCENTER_ID_COLUMN = "WHCENTER_ID_";

    static final ThreadLocal<Boolean> IGNORE = ThreadLocal.withInitial(() -> false);

    private final WmsContext wmsContext;

    public WhcenterIdHandler(WmsContext wmsContext) {
        this.wmsContext = wmsContext;
    }

    public static WhcenterIdIgnoreResult setThreadLocalIgnore() {
        WhcenterIdIgnoreResult result = new WhcenterIdIgnoreResult(IGNORE.get());
        IGNORE.set(true);
        return result;
    }

    @Override
    public Expression getTenantId() {
        return new StringValue(wmsContext.getCurrentWhcenterId());
    }

    @Override
    public String getTenantIdColumn() {
        return WHCENTER_ID_COLUMN;
    }

    @Override
    public boolean ignoreTable(String tableName) {
        if (IGNORE.get() || wmsContext.getCurrentWhcenterId() == null) {
            return true;
        }
        return TableInfoHelper.getTableInfos().stream()
                .filter(info -> info.getTableName().equalsIgnoreCase(tableName))
                .noneMatch(info -> info.getFieldList().stream().anyMatch(f -> WHCENTER_ID_COLUMN.equalsIgnoreCase(f.getColumn())));
    }
}
