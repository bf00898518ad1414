// Replacement for afinal's FinalDb, written from the app's callers: an SQLite database file per
// name. A class's table (its full name with '.' as '_') has one column for each instance field of
// a plain type (String, int, long, short, boolean, float, double and their boxes); an int field
// named id is the INTEGER PRIMARY KEY AUTOINCREMENT, left out of the insert and set back by save.
// The table is made on first use. Values always go in as bound parameters.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

	private static final Map<String, FinalDb> DATABASES = new HashMap<String, FinalDb>();
	private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
			long.class, Long.class, short.class, Short.class, boolean.class, Boolean.class, float.class,
			Float.class, double.class, Double.class);

	private final SQLiteOpenHelper helper;
	private final Set<Class<?>> tablesMade = new HashSet<Class<?>>();

	private FinalDb(Context context, String dbName) {
		helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized FinalDb create(Context context, String dbName) {
		FinalDb db = DATABASES.get(dbName);
		if (db == null) {
			db = new FinalDb(context, dbName);
			DATABASES.put(dbName, db);
		}
		return db;
	}

	/**
	 * Writes the generated row id back into an int field named id; afinal's save leaves the entity
	 * as it was, and only its saveBindId sets the id.
	 */
	public synchronized void save(Object entity) {
		SQLiteDatabase db = table(entity.getClass());
		ContentValues values = new ContentValues();
		Field id = null;
		try {
			for (Field field : columns(entity.getClass())) {
				if (isId(field)) {
					id = field;
					continue;
				}
				Object value = field.get(entity);
				if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof Boolean) {
					values.put(field.getName(), (Boolean) value ? 1 : 0);
				} else if (value instanceof Float || value instanceof Double) {
					values.put(field.getName(), ((Number) value).doubleValue());
				} else if (value instanceof Number) {
					values.put(field.getName(), ((Number) value).longValue());
				} else {
					values.put(field.getName(), value.toString());
				}
			}
			long rowId = db.insertOrThrow(tableName(entity.getClass()), null, values);
			if (id != null) {
				id.set(entity, (int) rowId);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized <T> List<T> findAll(Class<T> clazz) {
		SQLiteDatabase db = table(clazz);
		List<T> found = new ArrayList<T>();
		try (Cursor cursor = db.query(tableName(clazz), null, null, null, null, null, null)) {
			List<Field> fields = columns(clazz);
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : fields) {
					int column = cursor.getColumnIndex(field.getName());
					if (column >= 0 && !cursor.isNull(column)) {
						field.set(entity, read(cursor, column, field.getType()));
					}
				}
				found.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot make a " + clazz.getName(), e);
		}
		return found;
	}

	private static Object read(Cursor cursor, int column, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(column);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(column);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(column);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(column);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(column) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(column);
		}
		return cursor.getDouble(column);
	}

	private SQLiteDatabase table(Class<?> clazz) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (tablesMade.add(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + tableName(clazz) + "\" (");
			String separator = "";
			for (Field field : columns(clazz)) {
				Class<?> type = field.getType();
				sql.append(separator).append('"').append(field.getName()).append("\" ").append(isId(field)
						? "INTEGER PRIMARY KEY AUTOINCREMENT"
						: type == String.class ? "TEXT" : type == float.class || type == Float.class
								|| type == double.class || type == Double.class ? "REAL" : "INTEGER");
				separator = ", ";
			}
			db.execSQL(sql.append(')').toString());
		}
		return db;
	}

	private static String tableName(Class<?> clazz) {
		// Also turns '$' into '_', whereas afinal's table name replaces only '.' unless a Table
		// annotation names the table.
		return clazz.getName().replace('.', '_').replace('$', '_');
	}

	private static boolean isId(Field field) {
		return field.getName().equals("id") && (field.getType() == int.class || field.getType() == Integer.class);
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
						&& TYPES.contains(field.getType())) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}
}
