/*
 * Binds SQL arguments by 1-based index, either to an Android SQLiteProgram or, when mode is 0,
 * into a List that grows as needed. The constructor sets mode 1, so each call forwards to the
 * program.
 */
package app.database;

import android.database.sqlite.SQLiteProgram;

import java.util.List;

import database.SqliteProgram;

public class StatementBinder implements SqliteProgram {
	public Object statement;
	/**
	 * 0 writes to the list, and any other value writes to the SQLiteProgram.
	 */
	public final int mode;

	public StatementBinder(SQLiteProgram statement) {
		this.statement = statement;
		mode = 1;
	}

	public final void bindDouble(int index, double value) {
		switch (mode) {
			case 0:
				bindObject(index, value);
				return;
			default:
				((SQLiteProgram) statement).bindDouble(index, value);
				return;
		}
	}

	public final void bindObject(int index, Object value) {
		// Rebases the index to 0 for the list. For example, index 3 on an empty list pads slots 0
		// to 2 with null, then sets slot 2.
		int i = index -= 1;
		if (i >= ((List) statement).size()) {
			int limit = i;
			for (int j = ((List) statement).size(); j <= limit; j++) {
				((List) statement).add(null);
			}
		}
		((List) statement).set(index, value);
	}


	@Override
	public final void bindNull(int index) {
		switch (mode) {
			case 0:
				bindObject(index, null);
				return;
			default:
				((SQLiteProgram) statement).bindNull(index);
				return;
		}
	}

	@Override
	public final void bindLong(int index, long value) {
		switch (mode) {
			case 0:
				bindObject(index, value);
				return;
			default:
				((SQLiteProgram) statement).bindLong(index, value);
		}
	}

		@Override
		public final void bindBlob(int index, byte[] value) {
			switch (mode) {
				case 0:
					bindObject(index, value);
					return;
				default:
					((SQLiteProgram) statement).bindBlob(index, value);
					return;
			}
		}
	


	@Override
	public final void bindTextAt(String value, int index) {
		switch (mode) {
			case 0:
				bindObject(index, value);
				return;
			default:
				((SQLiteProgram) statement).bindString(index, value);
		}
	}

	@Override
	public final void close() {
		switch (mode) {
			case 0:
				// List mode holds no native resource to release.
				return;
			default:
				((SQLiteProgram) statement).close();
		}
	}
}
