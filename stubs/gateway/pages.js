// Shared by the gateway stand-in's pages: query parameters, gateway calls and messages.
function param(name) { return new URLSearchParams(location.search).get(name) || ""; }
function fields(id) { return new URLSearchParams(new FormData(document.getElementById(id))).toString(); }
function show(text) { document.getElementById("msg").textContent = text; }
function call(query, done) {
  var request = new XMLHttpRequest();
  request.open("GET", "gateway?" + query);
  request.onload = function () {
    var doc = request.responseXML, error = doc.getElementsByTagName("error")[0];
    if (error) show(error.textContent); else done(doc);
  };
  request.send();
}
function first(doc, tag) { return doc.getElementsByTagName(tag)[0]; }
function ids(doc) { var s = first(doc, "session"); return s.getAttribute("uid") + ";" + s.getAttribute("sid"); }
