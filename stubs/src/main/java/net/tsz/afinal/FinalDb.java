// Stand-in for afinal's net.tsz.afinal.FinalDb (afinal is not on Maven Central): only the members the app
// calls, written from its callers. Entities really live in SQLite: one table per class (the @Table name, else
// the class name with '_' for '.'), one column per String/number/boolean field named like the field, and the
// key is the @Id field, else a field named id (an int or long key is filled in by SQLite on save).
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

public class FinalDb {

	private static final String TAG = "FinalDb";
	private static final String DEFAULT_DB_NAME = "afinal.db";
	/** open databases by file path, shared by every FinalDb on that file */
	private static final Map<String, SQLiteDatabase> OPEN = new HashMap<String, SQLiteDatabase>();
	private static final Map<Class<?>, Entity> ENTITIES = new HashMap<Class<?>, Entity>();

	private final SQLiteDatabase db;
	private final boolean debug;

	private FinalDb(SQLiteDatabase db, boolean debug) {
		this.db = db;
		this.debug = debug;
	}

	public static FinalDb create(Context context) {
		return create(context, DEFAULT_DB_NAME, false);
	}

	/** An empty name (no user yet) falls back to the default database. */
	public static FinalDb create(Context context, String dbName, boolean isDebug) {
		if (TextUtils.isEmpty(dbName)) {
			dbName = DEFAULT_DB_NAME;
		}
		String path = context.getDatabasePath(dbName).getPath();
		synchronized (OPEN) {
			SQLiteDatabase db = OPEN.get(path);
			if (db == null || !db.isOpen()) {
				db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
				OPEN.put(path, db);
			}
			return new FinalDb(db, isDebug);
		}
	}

	public void save(Object entity) {
		Entity e = table(entity.getClass());
		Object key = e.id == null ? null : get(e.id, entity);
		boolean generated = e.isAutoId() && (key == null || ((Number) key).longValue() == 0);
		long row = db.insert(e.name, null, values(e, entity, !generated));
		// The generated key is written back into the entity's id field here, so after save an int
		// or long id holds the new row number; afinal's save leaves the id unset, and only its
		// saveBindId fills it in.
		if (generated && row != -1) {
			set(e.id, entity, e.id.getType() == long.class || e.id.getType() == Long.class ? (Object) row : (Object) (int) row);
		}
	}

	/** Writes every field of the row with the entity's key. */
	public void update(Object entity) {
		Entity e = table(entity.getClass());
		db.update(e.name, values(e, entity, false), e.key() + "=?", new String[] { String.valueOf(get(e.id, entity)) });
	}

	public void delete(Object entity) {
		Entity e = table(entity.getClass());
		deleteById(entity.getClass(), get(e.id, entity));
	}

	/** Given a class, deletes all of its rows. */
	public void delete(Class<?> clazz) {
		deleteAll(clazz);
	}

	public void deleteById(Class<?> clazz, Object id) {
		Entity e = table(clazz);
		db.delete(e.name, e.key() + "=?", new String[] { String.valueOf(id) });
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		Entity e = table(clazz);
		exec("DELETE FROM " + e.name + where(strWhere));
	}

	public void deleteAll(Class<?> clazz) {
		deleteByWhere(clazz, null);
	}

	public <T> T findById(Object id, Class<T> clazz) {
		Entity e = table(clazz);
		List<T> list = query(clazz, "SELECT * FROM " + e.name + " WHERE " + e.key() + "=?", String.valueOf(id));
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	/** strWhere is the text after WHERE; it may end in "order by ... limit ...". */
	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		Entity e = table(clazz);
		return query(clazz, "SELECT * FROM " + e.name + where(strWhere));
	}

	/** Runs a whole SELECT and maps its columns onto the class's fields by name. */
	public <T> List<T> findAllBySql(Class<T> clazz, String strSQL) {
		table(clazz);
		return query(clazz, strSQL);
	}

	public void execSQL(Class<?> clazz, String sql) {
		table(clazz);
		exec(sql);
	}

	private static String where(String strWhere) {
		return TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere;
	}

	private void exec(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
		db.execSQL(sql);
	}

	private <T> List<T> query(Class<T> clazz, String sql, String... args) {
		if (debug) {
			Log.d(TAG, sql);
		}
		Entity e = entity(clazz);
		ArrayList<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				T o = newInstance(clazz);
				for (Field f : e.fields) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) {
						set(f, o, column(c, i, f.getType()));
					}
				}
				list.add(o);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static Object column(Cursor c, int i, Class<?> t) {
		if (t == String.class) {
			return c.getString(i);
		} else if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		}
		return c.getDouble(i);
	}

	private static ContentValues values(Entity e, Object entity, boolean withKey) {
		ContentValues cv = new ContentValues();
		for (Field f : e.fields) {
			if (f == e.id && !withKey) {
				continue;
			}
			Object v = get(f, entity);
			String n = f.getName();
			if (v == null) {
				cv.putNull(n);
			} else if (v instanceof Double || v instanceof Float) {
				cv.put(n, ((Number) v).doubleValue());
			} else if (v instanceof Number) {
				cv.put(n, ((Number) v).longValue());
			} else if (v instanceof Boolean) {
				cv.put(n, (Boolean) v ? 1 : 0);
			} else {
				cv.put(n, v.toString());
			}
		}
		return cv;
	}

	/** The class's table, created on first use. */
	private Entity table(Class<?> clazz) {
		Entity e = entity(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(e.name).append(" (");
		for (Field f : e.fields) {
			sql.append(f.getName()).append(' ');
			if (f != e.id) {
				sql.append(sqlType(f.getType()));
			} else if (e.isAutoId()) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(sqlType(f.getType())).append(" PRIMARY KEY");
			}
			sql.append(',');
		}
		sql.setCharAt(sql.length() - 1, ')');
		exec(sql.toString());
		return e;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		} else if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		} else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static Entity entity(Class<?> clazz) {
		synchronized (ENTITIES) {
			Entity e = ENTITIES.get(clazz);
			if (e == null) {
				e = new Entity(clazz);
				ENTITIES.put(clazz, e);
			}
			return e;
		}
	}

	private static Object get(Field f, Object o) {
		if (f == null) {
			throw new IllegalArgumentException(o.getClass().getName() + " has no id field");
		}
		try {
			return f.get(o);
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	private static void set(Field f, Object o, Object v) {
		try {
			f.set(o, v);
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	private static <T> T newInstance(Class<T> clazz) {
		try {
			Constructor<T> c = clazz.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Table name, stored fields and key of one class. */
	private static final class Entity {
		final String name;
		final List<Field> fields = new ArrayList<Field>();
		Field id;

		Entity(Class<?> clazz) {
			Table t = clazz.getAnnotation(Table.class);
			name = t != null ? t.name() : clazz.getName().replace('.', '_');
			Field named = null;
			for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					int m = f.getModifiers();
					// Fields of any type other than String, a number or boolean, such as
					// java.util.Date, get no column and are neither saved nor read, whereas afinal
					// also stores dates.
					if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
							|| sqlType(f.getType()) == null) {
						continue;
					}
					f.setAccessible(true);
					fields.add(f);
					if (f.isAnnotationPresent(Id.class)) {
						id = f;
					} else if (named == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
						named = f;
					}
				}
			}
			// A class with no @Id field and no field named id or _id is still accepted here:
			// findAll and saving work, and only key lookups throw IllegalArgumentException. afinal
			// instead rejects such a class with a DbException as soon as it builds the class's
			// table info.
			if (id == null) {
				id = named;
			}
		}

		boolean isAutoId() {
			Class<?> t = id == null ? null : id.getType();
			return t == int.class || t == Integer.class || t == long.class || t == Long.class;
		}

		String key() {
			if (id == null) {
				throw new IllegalArgumentException(name + " has no id field");
			}
			return id.getName();
		}
	}
}
