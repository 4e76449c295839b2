/*
 * exportData writes a header row of annotation values and then one row of text per item, and
 * streams the workbook to the HTTP response. resolveData reads an uploaded workbook back, matching
 * columns to fields by header text, so column order does not matter. Both methods take their
 * fields from excelFields and share one date-time pattern, so an exported LocalDateTime parses
 * back.
 */
package poi.util;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.ReflectUtil;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.web.multipart.MultipartFile;

/**
 * Entity lists to .xlsx and back: one column for each field with @ApiModelProperty, headed by its
 * value.
 */
public class ExcelUtil {

    /**
     * Any LocalDateTime cell text in another layout makes parsing throw.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static <T> void exportData(HttpServletResponse response, String ignoreFields, List<T> data, Class<T> clazz) throws IOException {
        // Names are matched to field names exactly, separated by commas and not trimmed, as in
        // "id,createTime"; an empty string ignores nothing.
        List<String> ignored = Arrays.asList(ignoreFields.split(","));
        List<Field> fields = excelFields(clazz).stream().filter(f -> !ignored.contains(f.getName())).collect(Collectors.toList());
        Workbook workbook = new XSSFWorkbook();
        // Both the sheet and the downloaded file are named after the class's simple name.
        Sheet sheet = workbook.createSheet(clazz.getSimpleName());
        Row header = sheet.createRow(0);
        // Column i holds field i, in the order that excelFields returns.
        for (int i = 0; i < fields.size(); i++) {
            header.createCell(i).setCellValue(fields.get(i).getAnnotation(ApiModelProperty.class).value());
        }
        for (int r = 0; r < data.size(); r++) {
            Row row = sheet.createRow(r + 1);
            for (int i = 0; i < fields.size(); i++) {
                // The value is read directly from the field, not through a getter.
                Object value = ReflectUtil.getFieldValue(data.get(r), fields.get(i));
                if (value instanceof LocalDateTime) {
                    value = LocalDateTimeUtil.format((LocalDateTime) value, DATE_TIME);
                }
                // A null value leaves no cell. Everything else is written as a string, so numbers
                // become text cells.
                if (value != null) {
                    row.createCell(i).setCellValue(value.toString());
                }
            }
        }
        downloadExcel(workbook, clazz.getSimpleName(), response);
    }

    /**
     * The rows of the first sheet; its first row names the columns as exportData does.
     */
    public static <T> List<T> resolveData(MultipartFile file, Class<T> clazz) throws IOException {
        // When two fields share a header text, the later one wins.
        Map<String, Field> byHeader = new HashMap<>();
        excelFields(clazz).forEach(f -> byHeader.put(f.getAnnotation(ApiModelProperty.class).value(), f));
        // DataFormatter gives each cell's text as it is displayed, so numeric and date cells are
        // read as their shown strings.
        DataFormatter formatter = new DataFormatter();
        List<T> result = new ArrayList<>();
        try (InputStream in = file.getInputStream(); Workbook workbook = WorkbookFactory.create(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            Row header = sheet.getRow(0);
            // Row 0 is the header, and getLastRowNum is inclusive. Rows that are missing entirely
            // are skipped, but a present blank row still yields a bean with no fields set.
            for (int r = 1; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) {
                    continue;
                }
                T bean = ReflectUtil.newInstance(clazz);
                for (Cell cell : header) {
                    // A header cell whose text matches no field is skipped.
                    Field field = byHeader.get(formatter.formatCellValue(cell));
                    Cell valueCell = row.getCell(cell.getColumnIndex());
                    String text = valueCell == null ? "" : formatter.formatCellValue(valueCell);
                    // Empty text leaves the field at its default value.
                    if (field != null && !text.isEmpty()) {
                        // Every type other than LocalDateTime goes through Hutool Convert, so "12"
                        // for an Integer field gives 12.
                        Object value = field.getType() == LocalDateTime.class
                                ? LocalDateTimeUtil.parse(text, DATE_TIME) : Convert.convert(field.getType(), text);
                        ReflectUtil.setFieldValue(bean, field, value);
                    }
                }
                result.add(bean);
            }
        }
        return result;
    }

    public static void downloadExcel(Workbook workbook, String filename, HttpServletResponse response) throws IOException {
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // The filename is URL-encoded as UTF-8, so non-ASCII names survive, with a space encoded
        // as +.
        response.setHeader("Content-Disposition",
                "attachment;filename=" + URLEncoder.encode(filename, StandardCharsets.UTF_8.name()) + ".xlsx");
        // The content type and headers are set first, because writing the body can commit the
        // response.
        workbook.write(response.getOutputStream());
        workbook.close();
    }

    private static List<Field> excelFields(Class<?> clazz) {
        return Arrays.stream(ReflectUtil.getFields(clazz))
                .filter(f -> !Modifier.isStatic(f.getModifiers()) && f.isAnnotationPresent(ApiModelProperty.class))
                .collect(Collectors.toList());
    }
}
