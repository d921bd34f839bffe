/*
 * Redirects System.out and System.err through itself, so every printed byte still reaches the
 * original console and is also appended to a dated log file in the given directory. On each byte,
 * write checks whether the date has changed; if so, it closes the current file and opens the new
 * day's file. Both construction and each rollover prune files older than ten days.
 */
package com.soltefen.sgprf.infrastructure.outputstream;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomOutputStream extends OutputStream {
    private PrintStream standardOut;
    private String nomeArqAtual;
    private File diretorio;
    private FileWriter fw;

    public CustomOutputStream(File diretorio) throws IOException {
        if (!diretorio.exists()) {
            diretorio.mkdirs();
        }

        // The original stream must be captured before System.setOut; otherwise echoing to it would
        // feed back into this stream and recurse.
        standardOut = System.out;
        PrintStream printStream = new PrintStream(this);
        System.setOut(printStream);
        System.setErr(printStream);

        nomeArqAtual = getNomeArquivo();
        this.diretorio = diretorio;
        fw = new FileWriter(diretorio.getAbsolutePath() + System.getProperty("file.separator") + nomeArqAtual, true);

        apagarArquivosAntigos(diretorio, 10);
    }

    @Override
    public void write(int b) {
        try {
            standardOut.write(b);

            // Comparing names detects a day change: getNomeArquivo embeds today's date, so a new
            // day gives a new name and triggers the switch to a fresh file opened in append mode.
            if (!nomeArqAtual.equals(getNomeArquivo())) {
                nomeArqAtual = getNomeArquivo();
                fw.close();
                fw = new FileWriter(diretorio.getAbsolutePath() + System.getProperty("file.separator") + nomeArqAtual, true);
                apagarArquivosAntigos(diretorio, 10);
            }

            fw.write(b);
            // Flushing on each newline keeps complete lines on disk without flushing after every
            // byte.
            if (b == '\n') {
                fw.flush();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        fw.close();
    }

    public String getNomeArquivo() {
        return "LogServidor " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt";
    }

    private void apagarArquivosAntigos(File diretorio, int qtd) {
        try {
            File[] files = diretorio.listFiles();
            // Pruning runs only when the directory holds more than qtd entries, and then it checks
            // every file in the directory, not only log files.
            if (files.length > qtd) {
                for (int i = 0; i < files.length; i++) {
                    Date dArq = new Date(files[i].lastModified());
                    Date dHoje = new Date();
                    // Age in whole days is computed with one extra hour added. A file last
                    // modified 10 days 23.5 hours ago counts as 11 days and is deleted, while one
                    // modified 10 days 22 hours ago counts as 10 and stays.
                    long dt = (dHoje.getTime() - dArq.getTime()) + (1000 * 60 * 60);
                    int dias = (int) (dt / (1000 * 60 * 60 * 24));

                    if (dias > qtd) {
                        files[i].delete();
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Falha ao apagar aquivos de log!");
            e.printStackTrace();
        }
    }
}
