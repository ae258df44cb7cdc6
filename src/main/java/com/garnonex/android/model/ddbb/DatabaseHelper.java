/*
 * Owns the app's local SQLite cache through ORMLite, with two tables: failed door-scan records and
 * long-stay reservation responses. Callers get one shared helper through getHelper, which needs
 * the static context set first, and then ask it for lazily cached DAOs. The schema is rebuilt
 * wholesale rather than migrated: any version change drops both tables and creates them again.
 * resetDatabase only empties the tables.
 */
package com.garnonex.android.model.ddbb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import timber.log.Timber;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "ParkingKongCache.db";
    /**
     * Raising this number runs onUpgrade on existing installs, which discards every cached row.
     */
    private static final int DATABASE_VERSION = 3;
    private static DatabaseHelper databaseHelper;

    /**
     * Must be assigned before the first getHelper call, because it is the context passed to
     * OpenHelperManager. Once the helper exists, this field is no longer read.
     */
    public static Context context;
    public static DatabaseHelper getHelper() {
        if(databaseHelper == null)
            databaseHelper = OpenHelperManager.
                    getHelper(context, DatabaseHelper.class);
        return databaseHelper;
    }
    private RuntimeExceptionDao<ScanQRFail, String> scansQRFailsDao = null;
    private RuntimeExceptionDao<ReservationsResponse, String> longReservationsDao = null;

	public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
	
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        createDatabase();		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, 
		int oldVersion, int newVersion) {
        // The drop runs first and swallows its own errors, so the tables are still created even if
        // one was absent.
        dropDataBase();
        createDatabase();
	}

	public void resetDatabase() {
        removeAllDatabaseObjects();
    }

    private void removeAllDatabaseObjects() {
        try {
            Timber.i("Clearing DDBB information");
            TableUtils.clearTable(connectionSource, ScanQRFail.class);
            TableUtils.clearTable(connectionSource, ReservationsResponse.class);
            Timber.i("DDBB cleared");
        } catch (SQLException e) {
            Timber.e("Can't clear database",e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates all database tables.
     */
    public void createDatabase() {
        try {
            Timber.i("Creating BBDD");
            // A new table class must also be added to dropDataBase and removeAllDatabaseObjects,
            // or upgrades and resets will skip it.
            TableUtils.createTable(connectionSource, ScanQRFail.class);
            TableUtils.createTable(connectionSource, ReservationsResponse.class);
            Timber.d("BBDD created");
        } catch (SQLException e) {
            Timber.e("Can't create database", e);
            throw new RuntimeException(e);
        }
    }
    
    /**
	 * Drop all tables in the database.
	 */
	public void dropDataBase() {
		try {
            Timber.d("Removing DDBB");
			// The true flag tells ORMLite to ignore errors such as a missing table. Any other
			// exception is only logged.
			TableUtils.dropTable(connectionSource, ScanQRFail.class, true);
            TableUtils.dropTable(connectionSource, ReservationsResponse.class, true);
            Timber.d("DDBB removed");
		} catch (Exception e) {
            Timber.e("Can't drop databases",e);
		}
	}
	
    @Override
    public void close() {
        super.close();
    }
    
    /**
     * Created on first request and reused for the life of this helper instance.
     */
    public RuntimeExceptionDao<ScanQRFail, String> getScansQRFailsDao() throws SQLException {
        if(scansQRFailsDao == null)
            scansQRFailsDao = getRuntimeExceptionDao(ScanQRFail.class);
        return scansQRFailsDao;
    }

    public RuntimeExceptionDao<ReservationsResponse, String> getLongReservationsDao()
            throws SQLException {
        if(longReservationsDao == null)
            longReservationsDao = getRuntimeExceptionDao(ReservationsResponse.class);
        return longReservationsDao;
    }
}
