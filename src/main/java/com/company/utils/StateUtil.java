/*
 * Persists the single State object as JSON in Config.STATE_FILE and restores it. load returns a
 * fresh empty State both when the file is missing and when reading or parsing fails, and save
 * prints and swallows any exception, so a failed save leaves no sign to the caller.
 */
package com.company.utils;

import com.alibaba.fastjson.JSONObject;
import com.company.config.Config;
import com.company.model.State;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class StateUtil {

    public static void save(State state) {
        // Truncates the file and writes the whole object, so each save replaces the previous state
        // entirely.
        try(BufferedWriter writer = new BufferedWriter(new FileWriter(Config.STATE_FILE))) {
            String json = JSONObject.toJSONString(state);
            writer.write(json);
            writer.flush();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static State load() {
        if (!new File(Config.STATE_FILE).exists()){
            return new State();
        }

        try (BufferedReader reader = new BufferedReader(new FileReader(Config.STATE_FILE))){
            StringBuilder builder = new StringBuilder();
            String line = null;
            // Lines are joined with no separator before parsing.
            while((line = reader.readLine())!=null){
                builder.append(line);
            }
            String json = builder.toString();
            return JSONObject.parseObject(json,State.class);

        } catch (Exception e){
            e.printStackTrace();
        }
        return new State();
    }
}
