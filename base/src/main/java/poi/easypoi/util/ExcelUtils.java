/*
 * Static helpers over easypoi. importExcel reads an uploaded file into beans. exportExcel builds
 * an in-memory .xlsx workbook that uses the given title both as its title row and as its sheet
 * name.
 */
package poi.easypoi.util;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.web.multipart.MultipartFile;

/**
 * Import and export of classes with easypoi @Excel fields: a title row, a header row, then the data.
 */
public class ExcelUtils {

    public static <T> List<T> importExcel(MultipartFile file, Class<T> clazz) throws Exception {
        ImportParams params = new ImportParams();
        // One title row and one header row are skipped before the data, which matches the layout
        // that exportExcel writes.
        params.setTitleRows(1);
        params.setHeadRows(1);
        // The upload's stream is closed when the import ends, even when it fails.
        try (InputStream in = file.getInputStream()) {
            return ExcelImportUtil.importExcel(in, clazz, params);
        }
    }

    public static Workbook exportExcel(String title, Class<?> clazz, Collection<?> data) {
        return ExcelExportUtil.exportExcel(new ExportParams(title, title, ExcelType.XSSF), clazz, data);
    }
}
