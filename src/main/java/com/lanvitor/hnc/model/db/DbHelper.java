/*
 * Exposes typed put, get, key search, count and delete calls on one SnappyDB store through a
 * single instance. Every call brackets its store action with openDb and closeDb. These two share
 * the snappydb handle and a one-permit semaphore, so once an open succeeds, no other thread's
 * open-act-close sequence can start until closeDb runs. Reads hand back null, zero or false when
 * their action throws, so a caller cannot tell a stored default from a failure.
 */
package com.lanvitor.hnc.model.db;

import android.content.Context;

import com.lanvitor.hnc.model.interf.IDbException;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.KeyIterator;

import java.io.Serializable;
import java.util.concurrent.Semaphore;

/**
 * Single shared wrapper around a SnappyDB store. Every public operation opens the store, does one
 * action and closes it again. A failure, a store that would not open included, is reported to
 * dbException when one is set and is never thrown to the caller.
 */
public class DbHelper {

    /**
     * There is one permit. It is held from a successful openDb until closeDb closes the handle,
     * and a second caller of openDb blocks during that time.
     */
    final Semaphore semp = new Semaphore(1);
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static DbHelper dbHelper;
    private Context mContext = null;
    /**
     * This listener is optional. When it is null, failures are only printed.
     */
    private IDbException dbException;

    /**
     * Shared by every method. openDb replaces it whenever it is null or closed.
     */
    private DB snappydb;

    public IDbException getDbException() {
        return dbException;
    }

    public void setDbException(IDbException dbException) {
        this.dbException = dbException;
    }

    private DbHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first caller's context is kept. Later calls return the existing instance and ignore
     * their context argument.
     */
    public static DbHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
        }
        return dbHelper;
    }

    /**
     * Returns null before the first openDb. Afterwards the handle is normally closed, because
     * every public operation ends with closeDb.
     */
    public DB getSnappydb() {
        return snappydb;
    }

    /**
     * Reuses the handle while it is still open. Otherwise it opens a new one from the kept
     * context. An open failure goes to dbException and gives the permit back, as closeDb then
     * closes nothing.
     */
    public void openDb() {
        try {
            // The wait cannot be cut short by an interrupt. The thread stays here until the
            // holder's closeDb releases the permit.
            semp.acquireUninterruptibly();
            if (snappydb == null || !snappydb.isOpen()) {
                snappydb = DBFactory.open(mContext);
            }

        } catch (Exception e) {
            semp.release();
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Deletes every key the iterator yields, then closes the iterator and the store.
     */
    public void clear() {
        openDb();
        try {
            // If openDb failed, snappydb is null or closed and this call throws into the catch
            // below. The same holds for the store call in every method that follows.
            KeyIterator keyIterator = snappydb.allKeysIterator();
            int i = 0;
            while (keyIterator.hasNext()) {
                // Every key in each batch is deleted before the next batch is requested.
                String[] keys = keyIterator.next(i);
                for (int j = 0; j < keys.length; j++) {
                    snappydb.del(keys[j]);
                }
                i++;
            }
            keyIterator.close();
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        // Runs whether or not the loop threw, giving back the permit taken by openDb.
        closeDb();
    }

    public void closeDb() {
        try {
            // The permit is released only when an open handle is closed. A closeDb that follows a
            // failed openDb therefore leaves the semaphore untouched.
            if (snappydb != null && snappydb.isOpen()) {
                snappydb.close();
                semp.release();
            }
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on this instance in addition to the semaphore that openDb takes.
     */
    public synchronized void put(String key, byte[] value) {
        openDb();
        try {
            snappydb.put(key, value);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
    }

    /**
     * Each put overload follows the same pattern: open, one write, close. A write failure is
     * reported to dbException and is not thrown.
     */
    public void put(String key, String value) {
        openDb();
        try {
            snappydb.put(key, value);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
    }

    public void put(String key, Serializable value) {
        openDb();
        try {
            snappydb.put(key, value);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
    }

    public void put(String key, Serializable[] value) {
        openDb();
        try {
            snappydb.put(key, value);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
    }

    /**
     * Values stored through the Object overloads are read back with getObject or getObjectArray.
     */
    public void put(String key, Object object) {
        openDb();
        try {
            snappydb.put(key, object);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
    }

    public void put(String key, Object[] object) {
        openDb();
        try {
            snappydb.put(key, object);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
    }

    public void putInt(String key, int val) {
        openDb();
        try {
            snappydb.putInt(key, val);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
    }

    public void putShort(String key, short val) {
        openDb();
        try {
            snappydb.putShort(key, val);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
    }

    public void putBoolean(String key, boolean val) {
        openDb();
        try {
            snappydb.putBoolean(key, val);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
    }

    public void putDouble(String key, double val) {
        openDb();
        try {
            snappydb.putDouble(key, val);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
    }

    public void putFloat(String key, float val) {
        openDb();
        try {
            snappydb.putFloat(key, val);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
    }

    public void putLong(String key, long val) {
        openDb();
        try {
            snappydb.putLong(key, val);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
    }

    /**
     * 此方法会自动打开并关闭数据库
     */
    public void del(String key) {
        openDb();
        try {
            snappydb.del(key);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
    }

    /**
     * Returns null when the read throws, for example after a failed open.
     */
    public String get(String key) {
        String value = null;
        openDb();
        try {
            value = snappydb.get(key);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return value;
    }

    public byte[] getBytes(String key) {
        byte[] value = null;
        openDb();
        try {
            value = snappydb.getBytes(key);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return value;
    }

    /**
     * className tells SnappyDB which type to rebuild. The result is null on any failure.
     */
    public <T extends Serializable> T get(String key, Class<T> className) {
        T obj = null;
        openDb();
        try {
            obj = snappydb.get(key, className);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return obj;
    }

    public <T> T getObject(String key, Class<T> className) {
        T obj = null;
        openDb();
        try {
            obj = snappydb.getObject(key, className);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return obj;
    }

    /**
     * Returns null, not an empty array, when the read throws.
     */
    public <T extends Serializable> T[] getArray(String key, Class<T> className) {
        T[] obj = null;
        openDb();
        try {
            obj = snappydb.getArray(key, className);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return obj;
    }

    public <T> T[] getObjectArray(String key, Class<T> className) {
        T[] obj = null;
        openDb();
        try {
            obj = snappydb.getObjectArray(key, className);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return obj;
    }

    /**
     * The numeric and boolean getters return 0 or false when the read throws, so a stored 0 and a
     * failed read look the same.
     */
    public short getShort(String key) {
        short val = 0;
        openDb();
        try {
            val = snappydb.getShort(key);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return val;
    }

    public int getInt(String key) {
        int val = 0;
        openDb();
        try {
            val = snappydb.getInt(key);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return val;
    }

    public boolean getBoolean(String key) {
        boolean val = false;
        openDb();
        try {
            val = snappydb.getBoolean(key);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return val;
    }

    public double getDouble(String key) {
        double val = 0.00;
        openDb();
        try {
            val = snappydb.getDouble(key);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return val;
    }

    public long getLong(String key) {
        long val = 0;
        openDb();
        try {
            val = snappydb.getLong(key);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return val;
    }

    public float getFloat(String key) {
        float val = 0;
        openDb();
        try {
            val = snappydb.getFloat(key);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return val;
    }

    /**
     * Returns null rather than an empty array when the search throws.
     */
    public String[] findKeys(String prefix) {
        String[] keys = null;
        openDb();
        try {
            keys = snappydb.findKeys(prefix);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return keys;
    }

    public String[] findKeysBetween(String start, String end) {
        String[] keys = null;
        openDb();
        try {
            keys = snappydb.findKeysBetween(start, end);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return keys;
    }

    /**
     * Returns 0 on failure, the same result as when no key matches.
     */
    public int countKeys(String prefix) {
        int count = 0;
        openDb();
        try {
            count = snappydb.countKeys(prefix);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return count;
    }

    public int countKeysBetween(String start, String end) {
        int count = 0;
        openDb();
        try {
            count = snappydb.countKeysBetween(start, end);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return count;
    }

    public boolean exists(String key) {
        boolean b = false;
        openDb();
        try {
            b = snappydb.exists(key);
        } catch (Exception e) {
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
        return b;
    }

    /**
     * Reads the array under key using object's runtime class, then writes it back with object
     * added at the end. object must not be null, since getClass is called on it.
     */
    public void addOneByKey(String key, Object object) {
        openDb();
        try {
            Object[] obj = snappydb.getObjectArray(key, object.getClass());
            if (obj != null) {
                // Copies the old elements into an array one slot longer. Example: if key holds [a,
                // b], adding c builds a length-3 array and writes [a, b, c].
                Object[] obj_p = new Object[obj.length + 1];
                int i = 0;
                for (Object t : obj) {
                    obj_p[i] = t;
                    i++;
                }
                obj_p[obj.length] = object;
                snappydb.put(key, obj_p);
            } else {
                Object[] obj_p = new Object[]{object};
                snappydb.put(key, obj_p);
            }
        } catch (Exception e) {
            // Any exception from the read or write above replaces the value under key with a
            // one-element array holding only object. The listener still receives the first
            // exception.
            Object[] obj_p = new Object[]{object};
            try {
                snappydb.put(key, obj_p);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (dbException != null) {
                dbException.onDbException(e);
            }
            e.printStackTrace();
        }
        closeDb();
    }

    /**
     * 清除用户信息
     */
    public void delUser() {
        // Makes three separate open-close cycles, one per key, so another thread's operation may
        // run between them.
        del("userid");
        del("username");
        del("password");
    }
}
