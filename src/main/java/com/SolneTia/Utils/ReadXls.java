/*
 * Reads the question bank from the xls asset with the jxl library and turns each row of the first
 * sheet after the header into a QuestionModel. Any error is logged, and the rows read so far are
 * returned.
 */
package com.SolneTia.Utils;

import android.content.Context;

import com.SolneTia.model.QuestionModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

/**
 * 读取题库 assets/question.xls: one question a row, columns age, title (category), index, content, answers A-D
 */
public class ReadXls {

	public List<QuestionModel> parseExcel(Context context) {
		List<QuestionModel> list = new ArrayList<QuestionModel>();
		try {
			InputStream in = context.getAssets().open("question.xls");
			Workbook book = Workbook.getWorkbook(in);
			Sheet sheet = book.getSheet(0);
			// Row 0 is the header, so reading starts at row 1.
			for (int i = 1; i < sheet.getRows(); i++) {
				QuestionModel qm = new QuestionModel();
				qm.setAge(sheet.getCell(0, i).getContents());
				qm.setTitle(sheet.getCell(1, i).getContents());
				// The index column must hold an integer; otherwise parseInt throws, and the parse
				// stops with the questions before that row.
				qm.setIndex(Integer.parseInt(sheet.getCell(2, i).getContents()));
				qm.setContent(sheet.getCell(3, i).getContents());
				qm.setAnswer_a(sheet.getCell(4, i).getContents());
				qm.setAnswer_b(sheet.getCell(5, i).getContents());
				qm.setAnswer_c(sheet.getCell(6, i).getContents());
				qm.setAnswer_d(sheet.getCell(7, i).getContents());
				list.add(qm);
			}
			book.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Empty list when the asset cannot be opened or read.
		return list;
	}
}
