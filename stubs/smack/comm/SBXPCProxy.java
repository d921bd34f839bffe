/*
 * STAND-IN for the time clock SDK (smack.comm) and the "REP M70" device behind it, neither of which
 * can be had. A device is a text file in the folder named by the system property sbxpc.devices
 * (default "devices" under the working directory): <machineUid>.txt for P2P, <ip>_<port>.txt for
 * TCP/IP. Its first line is the device's numeric password; each further line is one stored clock-in:
 * <enrollNumber> <verifyMode> <yyyy-MM-dd> <HH:mm:ss>.
 * Methods and state are static, so connections outlive the request-scoped bean that LibraryConfig
 * hands out and work from pool threads and scheduled tasks.
 */
package smack.comm;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import smack.comm.output.ConnectP2POutput;
import smack.comm.output.GeneralLogDataOutput;

public class SBXPCProxy {

    private static final int CANNOT_CONNECT = 1;
    private static final int NOT_FOUND = 2;
    private static final int PASSWORD_MISMATCH = 3;
    private static final int DIRECT_CONNECTION = 5;

    private static final AtomicLong lastConnection = new AtomicLong();
    private static final Map<Long, Path> connections = new ConcurrentHashMap<>();
    private static final Map<Long, Deque<GeneralLogDataOutput>> loadedRecords = new ConcurrentHashMap<>();

    public static ConnectP2POutput ConnectP2P(String machineUid, String ip, long port, long password) {
        Path device = device(machineUid + ".txt");
        ConnectP2POutput output = new ConnectP2POutput();
        output.error = checkDevice(device, password);
        output.success = output.error == DIRECT_CONNECTION;
        if (output.success) {
            output.devNo = lastConnection.incrementAndGet();
            connections.put(output.devNo, device);
        }
        return output;
    }

    public static boolean ConnectTcpip(long machineNumber, String ip, long port, long password) {
        Path device = device(ip + "_" + port + ".txt");
        if (checkDevice(device, password) != DIRECT_CONNECTION) {
            return false;
        }
        connections.put(machineNumber, device);
        return true;
    }

    public static boolean EnableDevice(long connection, boolean enable) {
        return connections.containsKey(connection);
    }

    public static boolean ReadAllGLogData(long connection) {
        Path device = connections.get(connection);
        if (device == null) {
            return false;
        }
        Deque<GeneralLogDataOutput> records = new ArrayDeque<>();
        try {
            List<String> lines = Files.readAllLines(device);
            for (String line : lines.subList(1, lines.size())) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length < 4) {
                    continue;
                }
                String[] date = fields[2].split("-");
                String[] time = fields[3].split(":");
                GeneralLogDataOutput record = new GeneralLogDataOutput();
                record.success = true;
                record.dwTMachineNumber = connection;
                record.dwEMachineNumber = connection;
                record.dwEnrollNumber = Long.parseLong(fields[0]);
                record.dwVerifyMode = Long.parseLong(fields[1]);
                record.dwYear = Long.parseLong(date[0]);
                record.dwMonth = Long.parseLong(date[1]);
                record.dwDay = Long.parseLong(date[2]);
                record.dwHour = Long.parseLong(time[0]);
                record.dwMinute = Long.parseLong(time[1]);
                record.dwSecond = Long.parseLong(time[2]);
                records.add(record);
            }
        } catch (IOException | RuntimeException ex) {
            return false;
        }
        loadedRecords.put(connection, records);
        return true;
    }

    public static GeneralLogDataOutput GetGeneralLogData(long connection) {
        Deque<GeneralLogDataOutput> records = loadedRecords.get(connection);
        GeneralLogDataOutput next = records == null ? null : records.poll();
        return next == null ? new GeneralLogDataOutput() : next;
    }

    public static void Disconnect(long connection) {
        connections.remove(connection);
        loadedRecords.remove(connection);
    }

    private static Path device(String fileName) {
        return Paths.get(System.getProperty("sbxpc.devices", "devices"), fileName);
    }

    private static int checkDevice(Path device, long password) {
        if (!Files.isRegularFile(device)) {
            return NOT_FOUND;
        }
        try {
            List<String> lines = Files.readAllLines(device);
            if (lines.isEmpty() || Long.parseLong(lines.get(0).trim()) != password) {
                return PASSWORD_MISMATCH;
            }
            return DIRECT_CONNECTION;
        } catch (IOException | NumberFormatException ex) {
            return CANNOT_CONNECT;
        }
    }
}
