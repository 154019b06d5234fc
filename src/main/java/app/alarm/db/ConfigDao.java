/*
 * Declares lookups, a Flow-based observer, and insert, update and delete-by-id operations over
 * Mode records.
 */
package app.alarm.db;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface ConfigDao {
    List<Mode> getAll();

    Mode getByKey(String key);

    List<Mode> getActive();

    Flow<List<Mode>> observeAll();

    void insert(Mode mode);

    void update(Mode mode);

    void deleteById(long id);
}
